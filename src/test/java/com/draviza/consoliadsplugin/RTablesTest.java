/*
 * Checks by reflection that every R class compiled from src/main/java holds the same resource IDs.
 * tables() finds and loads each top-level R.class on disk. contents() flattens one table into a
 * sorted map, so whole tables compare with a single equals. The first test requires four tables
 * matching this package's R, with grouped, non-repeating IDs per nested class; the second checks
 * the styleable indexes.
 */
package com.draviza.consoliadsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

public class RTablesTest {

    /** Every top-level R class compiled from src/main/java, found on disk so no package is spelt out here. */
    private static List<Class<?>> tables() throws Exception {
        // The code-source location of R is the root of the compiled classes, so each file path
        // below it maps to a class name.
        Path root = Paths.get(R.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> tables = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.getFileName().toString().equals("R.class")).collect(Collectors.toList())) {
                // Only top-level files match, since nested classes compile to files like
                // R$id.class; com/draviza/consoliadsplugin/R.class becomes
                // com.draviza.consoliadsplugin.R before loading.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                tables.add(Class.forName(name.substring(0, name.length() - ".class".length())));
            }
        }
        return tables;
    }

    private static TreeMap<String, Object> contents(Class<?> table) throws Exception {
        TreeMap<String, Object> contents = new TreeMap<>();
        for (Class<?> type : table.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Passing null reads a static field; int arrays become strings because arrays
                // compare by identity in equals.
                Object value = field.get(null);
                contents.put(type.getSimpleName() + "." + field.getName(),
                        value instanceof int[] ? Arrays.toString((int[]) value) : value);
            }
        }
        return contents;
    }

    @Test
    public void allFourTablesGiveTheSameTypedUniqueIds() throws Exception {
        List<Class<?>> tables = tables();
        assertEquals(4, tables.size());
        TreeMap<String, Object> expected = contents(R.class);
        for (Class<?> table : tables) {
            assertEquals(table.getName(), expected, contents(table));
        }
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Styleable holds arrays and array indexes, not IDs, so it has no type bits to check.
            if (type == R.styleable.class) {
                continue;
            }
            Set<Integer> seen = new HashSet<>();
            // The first field fixes the upper 16 bits for the rest, e.g. 0x7f0a0001 gives
            // 0x7f0a0000.
            int typeBits = type.getDeclaredFields()[0].getInt(null) & 0xffff0000;
            assertEquals(type.getSimpleName(), 0x7f000000, typeBits & 0xff000000);
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), typeBits, id & 0xffff0000);
                assertTrue("duplicate id " + field.getName(), seen.add(id));
            }
        }
    }

    @Test
    public void loadingImageViewIndexesPointAtTheirAttrs() {
        // Each index constant must select the slot holding its own attr ID.
        assertEquals(R.attr.circleCrop, R.styleable.LoadingImageView[R.styleable.LoadingImageView_circleCrop]);
        assertEquals(R.attr.imageAspectRatio, R.styleable.LoadingImageView[R.styleable.LoadingImageView_imageAspectRatio]);
        assertEquals(R.attr.imageAspectRatioAdjust,
                R.styleable.LoadingImageView[R.styleable.LoadingImageView_imageAspectRatioAdjust]);
    }
}
