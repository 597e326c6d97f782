/*
 * Static pass-throughs to FingerprintService that return its integer result unchanged and add no
 * checks of their own.
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import com.quanetia.zkfinger.FingerprintService;

/**
 * 指纹比对、合并与本地模板库，调用 FingerprintService 的同一组本地方法
 */
public class ZKFingerService {
    /** 两个模板的比对分数，大于 0 为匹配 */
    public static int verify(byte[] template1, byte[] template2) {
        return FingerprintService.verify(template1, template2);
    }

    /** 三次按压合并为一个模板，返回模板长度，小于等于 0 为失败 */
    public static int merge(byte[] template1, byte[] template2, byte[] template3, byte[] mergedTemplate) {
        // mergedTemplate is supplied by the caller; only the returned length of it holds the
        // merged template.
        return FingerprintService.merge(template1, template2, template3, mergedTemplate);
    }

    public static int save(byte[] template, String id) {
        // The id and template go straight through; any result code is left for the caller to
        // interpret.
        return FingerprintService.save(template, id);
    }

    public static int clear() {
        return FingerprintService.clear();
    }
}
