/*
 * Stand-in for the HMS scan kit (com.huawei.hms.ml.scan): the options of a scan. The stand-in
 * scans nothing itself, so the code types asked for are not kept.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public static class Creator {
        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
