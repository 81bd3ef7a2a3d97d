// Stand-in for the app's ad framework: shared definitions.
package com.brilavan.ad.common;

public class ADDefine {
    public enum ADResult {
        SUCCESS, FAIL
    }
}
