package com.draviza.consoliadsplugin;

/** Reads, as the ad plugin's own code would, the IDs of its full-screen ad from its package's R. */
public class FullAdIds {

    public static void main(String[] args) {
        print("layout.layout_consoli_full_ad", R.layout.layout_consoli_full_ad);
        print("id.btn_close", R.id.btn_close);
        print("id.btn_download", R.id.btn_download);
        print("id.ad_image_view", R.id.ad_image_view);
        // Indexing the array by its index constant yields the attr id, not the index.
        print("LoadingImageView[circleCrop]", R.styleable.LoadingImageView[R.styleable.LoadingImageView_circleCrop]);
        print("LoadingImageView[imageAspectRatio]",
                R.styleable.LoadingImageView[R.styleable.LoadingImageView_imageAspectRatio]);
        print("LoadingImageView[imageAspectRatioAdjust]",
                R.styleable.LoadingImageView[R.styleable.LoadingImageView_imageAspectRatioAdjust]);
    }

    /**
     * Pads the name to 42 columns and prints the id as eight zero-filled hex digits, so 255 shows
     * as 0x000000ff.
     */
    private static void print(String name, int id) {
        System.out.printf("%-42s 0x%08x%n", name, id);
    }
}
