package com.valrenia.sdk;

import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.entity.AirImage;
import com.valrenia.sdk.listener.ResLocationListener;
import com.valrenia.sdk.listener.ResourceUploadedListener;
import com.valrenia.sdk.util.Utils;

import java.util.List;

/**
 * 用户上报管理类<br>
 * 1.实时位置上报
 * 2.资源文件上报<br>
 */

public final class ValreniaReport implements ResourceUploadedListener, ResLocationListener {

    /** 基站定位方式标记  **/
    public static final int LOCATION_TYPE_CELL = 1;
    /** Android原生系统GPS定位方式标记  */
    public static final int LOCATION_TYPE_GPS = 2;
    /** 百度GPS定位方式标记  **/
    public static final int LOCATION_TYPE_BAIDU_GPS = 3;
    /** 百度基站定位方式标记  */
    public static final int LOCATION_TYPE_BAIDU_CELL = 4;

    /** 图片资源标记  **/
    public static final int RESOURCE_TYPE_PICTURE = 1;
    /** 视频资源标记  */
    public static final int RESOURCE_TYPE_VIDEO = 3;

    /** 上报成功代码  **/
    public static final int RESOURCE_STATUS_CODE_OK = 0;
    /** 上报异常代码 **/
    public static final int RESOURCE_STATUS_CODE_ERR = -1;
    /** 上报异常代码,文件不存在  **/
    public static final int RESOURCE_STATUS_CODE_ERR_FILE_NOT_EXIST = -2;
    /** 错误代码-- 网络错误请重传  */
    public static final int RESOURCE_STATUS_CODE_ERR_NETWORK = 1;
    /** 错误代码-空间不足  */
    public static final int RESOURCE_STATUS_CODE_ERR_SPACE_OVERFLOW = 446;

    /**
     * Eager singleton. Listeners set here are shared by every caller of getInstance.
     */
    private static ValreniaReport instance = new ValreniaReport();

    private OnReportListener reportListener = null;
    private OnReportLocationListener reportLocationListener = null;

    /**
     * 私有化构造函数
     */
    private ValreniaReport() {
    }

    /**
     * 获取实例，单例模式
     * 
     * @return ValreniaReport
     */
    public static ValreniaReport getInstance() {
        return instance;
    }

    /**
     * 设置资源上报监听
     * 
     * @param listener 回调监听
     */
    public final void setReportListener(OnReportListener listener) {
        this.reportListener = listener;
    }

    /**
     * 设置位置上报回调监听
     * 
     * @param listener 回调监听
     */
    public final void setReportLocationListener(OnReportLocationListener listener) {
        this.reportLocationListener = listener;
        // Registers with ResourceController even when the listener is null; eventLocationReport
        // then discards results.
        ResourceController.SetResLocationListener(this);
    }

    /**
     * 设置多资源上报监听
     * 
     * @param listener
     *            回调监听
     */
    public final void setReportMultiListener(OnReportMultiListener listener) {
        // Not stored on this class. The controller holds the listener and delivers multi-report
        // results directly, bypassing the callbacks below.
        ResourceController.ResourceMultiReportListener(listener);
    }

    /**
     * 实时定位报告
     * 
     * @param type 见LOCATION_TYPE_*
     * @param lat 纬度
     * @param lon 经度
     * @param altitude 海拔
     * @param speed 速度
     * @param bearing 方向
     */
    public final void ReportLocation(int type, double lat, double lon, double altitude, float speed, float bearing) {
        // Uses offlineGroup false and an empty POI description.
        ReportLocation(false, type, lat, lon, altitude, speed, bearing, "");
    }
    
    /**
     * 实时定位报告
     *
     * @param type 见LOCATION_TYPE_*
     * @param lat 纬度
     * @param lon 经度
     * @param altitude 海拔
     * @param speed 速度
     * @param bearing 方向
     * @param poi poi描述
     */
    public final void ReportLocation(int type, double lat, double lon, double altitude, float speed, float bearing, String poi) {
        ReportLocation(false, type, lat, lon, altitude, speed, bearing, poi);
    }
    
    /**
     * 实时定位报告，未登录时不上报
     * 
     * @param offlineGroup 离线同报组推送标记
     * @param type 见LOCATION_TYPE_*
     * @param lat 纬度
     * @param lon 经度
     * @param altitude 海拔
     * @param speed 速度
     * @param bearing 方向
     * @param poi poi描述
     */
    public final void ReportLocation(boolean offlineGroup, int type, double lat, double lon, double altitude, float speed, float bearing, String poi) {
        // Skipped silently when no user id is logged in, so no eventLocationReport follows.
        // Numbers are sent as Java default strings: 31.5 becomes "31.5", but 0.0001 becomes
        // "1.0E-4".
        if (!Utils.isEmpty(ValreniaAccount.getInstance().getUserId()))
            AirEngine.serviceLocationReport(offlineGroup, ValreniaAccount.getInstance().getUserId(), lat + "", lon + "", altitude + "", speed + "", bearing + "", poi, type);
    }

    /**
     * 资源上报
     *
     * @param type 资源类型 见RESOURCE_TYPE_*
     * @param description 描述信息
     * @param data 资源数据
     * @param extName 自定义资源扩展名
     * @param length 资源时长
     * @param lat 纬度
     * @param lon 经度
     */
    public final void ReportResource(int type, String description, byte[] data, String extName, int length, String lat, String lon) {
        // Passes this object, so progress and result reach reportListener through the callbacks
        // below.
        ResourceController.ResourceReport(this, type, description, data, extName, length, lat, lon);
    }

    /**
     * 资源上报
     * 
     * @param tag 消息ID，做为资源和消息的联系
     * @param type 资源类型 见RESOURCE_TYPE_*
     * @param description 描述信息
     * @param data 资源数据
     * @param extName 自定义资源扩展名
     * @param length 资源时长
     * @param lat 纬度
     * @param lon 经度
     */
    public final void ReportResource(String tag, int type, String description, byte[] data, String extName, int length, String lat, String lon) {
        // Same callback routing as the untagged overload. The tag links the resource to a message.
        ResourceController.ResourceReportTask(this, tag, type, description, data, extName, length, lat, lon);
    }
    
    /**
     * 资源上报
     *
     * @param tag 消息ID，做为资源和消息的联系
     * @param type 资源类型 见RESOURCE_TYPE_*
     * @param description 描述信息
     * @param resourceUri 资源Uri
     * @param length 资源时长
     * @param lat 纬度
     * @param lon 经度
     */
    public final void ReportResource(String tag, int type, String description, String resourceUri, int length, String lat, String lon) {
        // Uploads from a URI instead of bytes; results still come back through this object.
        ResourceController.ResourceReportOma(this, tag, type, description, resourceUri, length, lat, lon);
    }

    /**
     * 多资源上报
     * 
     * @param tag 消息ID，做为资源和消息的联系
     * @param description 描述信息
     * @param images 上报资源集合
     * @param extName 自定义资源扩展名
     * @param length 总时长
     * @param lat 纬度
     * @param lon 经度
     */
    public final void ReportMultiple(String tag, String description, List<AirImage> images, String extName, int length, String lat, String lon) {
        // No callback object is passed. Results go only to the listener given to
        // setReportMultiListener.
        ResourceController.ResourceMultiReport(tag, description, images, extName, length, lat, lon);
    }

    /** ###################################################################### **/

    @Override
    public final void ResourceUploadProgress(int percent) {
        // Progress is dropped while no report listener is set.
        if (reportListener != null) {
            reportListener.onReportResourceProgress(percent);
        }
    }

    @Override
    public final void ResourceUploadedEvent(int resultCode, String url) {
        if (reportListener != null) {
            // resultCode and url are forwarded unchanged.
            reportListener.onReportResourceUploaded(resultCode, url);
        }
    }

    @Override
    public final void eventLocationReport(boolean success) {
        if (reportLocationListener != null) {
            reportLocationListener.onReportLocation(success);
        }
    }

}
