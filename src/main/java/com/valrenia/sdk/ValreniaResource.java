/*
 * A single shared instance hands avatar uploads to ResourceController and image decryption to
 * AirEngine. Each upload passes this instance as its callback, so upload progress and results come
 * back through the two overridden methods. Those methods relay them to whichever
 * OnResourceListener was set last.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.listener.ResourceUploadedListener;

/**
 * 资源管理类<br>
 * 1.图片解密<br>
 * 2.头像更新接口
 */
public final class ValreniaResource implements ResourceUploadedListener {

    private static ValreniaResource instance = new ValreniaResource();

    /**
     * Only one listener is held; setting another replaces it, and setting null drops later
     * callbacks.
     */
    private OnResourceListener resourceListener = null;

    /**
     * 私有化构造函数
     */
    private ValreniaResource() {
    }

    /**
     * 获取实例，单例模式
     * 
     * @return ValreniaResource 实例
     */
    public static ValreniaResource getInstance() {
        return instance;
    }

    /**
     * 设置资源上报监听
     * 
     * @param listener 回调监听
     */
    public final void setResourceListener(OnResourceListener listener) {
        this.resourceListener = listener;
    }

    /**
     * 加密图片解密
     * 
     * @param algorithm 加密算法
     * @param secretKey 解密密钥
     * @param encryptData 加密数据
     */
    public final void SecretImageDataDecrypt(int algorithm, String secretKey, byte[] encryptData) {
        AirEngine.serviceSecretImageDataDecrypt(algorithm, secretKey, encryptData);
    }

    /**
     * 头像更新，关联帐号
     * 
     * @param data 图片数据
     */
    public final void PhotoUploadForUser(byte[] data) {
        // This differs from the group upload only by passing 0 and an empty group ID instead of 1
        // and the given ID.
        ResourceController.PhotoUpload(this, 0, data, "");
    }

    /**
     * 群组头像更新
     * 
     * @param data 图片数据
     * @param groupId 群组ID
     */
    public final void PhotoUploadForGroup(byte[] data, String groupId) {
        ResourceController.PhotoUpload(this, 1, data, groupId);
    }

    /** ###################################################################### **/

    @Override
    public final void ResourceUploadProgress(int percent) {
        // Events that arrive while no listener is set are discarded, not queued.
        if (resourceListener != null) {
            resourceListener.onResourceProgress(percent);
        }
    }

    @Override
    public final void ResourceUploadedEvent(int resultCode, String url) {
        if (resourceListener != null) {
            resourceListener.onResourceUploaded(resultCode, url);
        }
    }

}
