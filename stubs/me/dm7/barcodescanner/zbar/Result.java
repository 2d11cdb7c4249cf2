// Stand-in for the barcode scanner library's result (the camera scanner is a device, not rebuilt here).
package me.dm7.barcodescanner.zbar;

public class Result {

    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
