package com.gensee.glivesdk.holder.more;

/**
 * Told when the hardware-decoding setting is switched.
 */
public interface OnSettingHardDecoderListener {
    /**
     * @param isHardDecoder the new setting, already persisted
     */
    void onSettingHardDecoder(boolean isHardDecoder);
}
