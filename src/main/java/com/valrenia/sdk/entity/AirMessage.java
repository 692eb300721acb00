/*
 * Holds one chat message as a serializable value object: its codes, sender, session, type, body,
 * image data, delivery state, voice playback state, encryption fields and local path. The integer
 * constants give the allowed values for type, recordType, state and cls, and the field defaults
 * come from them. The no-argument constructor takes a fresh code from generateMessageCode, while
 * the full constructor uses the code the caller passes. That generator keeps one static counter
 * for the whole process, so each code it returns is greater than the one before. Apart from
 * getRecordTimer, every accessor stores or returns its field unchanged.
 */
package com.valrenia.sdk.entity;

import android.graphics.Bitmap;

import com.valrenia.sdk.util.Utils;

import java.io.Serializable;

public class AirMessage implements Serializable
{
    /**
     * Type codes are not grouped by number: TYPE_RECORD is 5 but its PTT variant is 13, and
     * TYPE_VIDEO is 6 but TYPE_VIDEO_PULL is 21, so a range check cannot pick out one kind.
     */
    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_PICTURE = 4;
    public static final int TYPE_RECORD = 5;
    public static final int TYPE_RECORD_PTT = 13;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_VIDEO_PULL = 21;
    public static final int TYPE_VIDEO_SHARE_REAL = 15;
    public static final int TYPE_VIDEO_SHARE_STORE = 16;
    public static final int TYPE_WEB = 7;
    public static final int TYPE_LOCATION = 8;
    public static final int TYPE_LOCATION_SHARE_STATE = 11;
    public static final int TYPE_LOCATION_SHARE_POINT = 12;
    public static final int TYPE_SESSION_VIDEO = 9;

    public static final int TYPE_CHANNEL_ALERT = 10;

    /**
     * Custom types start at 100, and the group member events take 110 to 113, apart from the
     * built-in codes below 100.
     */
    public static final int TYPE_CUSTOM_RELATION = 100;

    public static final int TYPE_CUSTOM_GROUP_MEMBER_ADD = 110;
    public static final int TYPE_CUSTOM_GROUP_MEMBER_DEL = 111;
    public static final int TYPE_CUSTOM_GROUP_MEMBER_APPLY = 112;
    public static final int TYPE_CUSTOM_GROUP_MEMBER_APPLY_RESPONSE = 113;

    /**
     * These values go in recordType and are separate from the message type codes TYPE_RECORD and
     * TYPE_RECORD_PTT.
     */
    public static final int RECORD_TYPE_NORMAL = 0;
    public static final int RECORD_TYPE_PTT = 1;

    /**
     * State values skip 6 to 9, so the download, generating and new states begin at 10.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_RES_DOING = 1;
    public static final int STATE_RES_FAIL = 2;
    public static final int STATE_SENDING = 3;
    public static final int STATE_RESULT_OK = 4;
    public static final int STATE_RESULT_FAIL = 5;
    public static final int STATE_DOWNLOADING = 10;
    public static final int STATE_GENERATING = 11;
    public static final int STATE_NEW = 12;

    /**
     * Values for the cls field, which starts as CLS_NORMAL.
     */
    public final static int CLS_NORMAL = 0;
    public final static int CLS_CHANNEL = 1;
    public final static int CLS_SPECIAL = 2;

    public static final int LOCATION_SHARE_START = 0; // location share start
    public static final int LOCATION_SHARE_STOP = 1; // location share stop

    /**
     * String fields start empty rather than null, but the setters store whatever they get, null
     * included.
     */
    private int cls = CLS_NORMAL;
    private String messageCode = "";
    private String sessionCode = "";
    private AirSession session = null;
    private String ipocidFrom = "";
    private String inameFrom = "";
    private String iphotoIdFrom = "";
    private String time = "";
    private String date = "";
    private int repeat = 0;
    private int type = TYPE_TEXT;
    private String body = "";
    private String imageUri = "";
    private byte[] image = null;
    private Bitmap imageBitmap = null;
    private int imageLength = 0;
    private int state = STATE_NONE;

    // 音频播放状态
    private boolean recordPlaying = false;
    // 音频长度，减到0以下时按0返回
    private int recordTimer = 0;
    private int recordType = RECORD_TYPE_NORMAL; // 音频类型，0为普通音频，1为PTT音频

    private int ipocidType = 0;

    private int secretType = 0;
    private String secretKey = "";

    // 本地路径
    private String localPath = "";

    /**
     * Each object built this way gets a code from the shared generator, so two such messages never
     * share a code.
     */
    public AirMessage()
    {
        super();
        messageCode = AirMessage.generateMessageCode();
    }

    /**
     * Fields not passed in keep their defaults, such as STATE_NONE and RECORD_TYPE_NORMAL.
     */
    public AirMessage(String msgCode, String sCode, AirSession session, int type, String ipocidFrom, String inameFrom, String iphotoIdFrom, String body, String time, String date)
    {
        super();
        // The code is stored as given, without going through generateMessageCode, so it is not
        // checked against the generated codes.
        this.messageCode = msgCode;
        this.sessionCode = sCode;
        this.session = session;
        this.ipocidFrom = ipocidFrom;
        this.inameFrom = inameFrom;
        this.iphotoIdFrom = iphotoIdFrom;
        this.type = type;
        this.body = body;
        this.time = time;
        this.date = date;
    }

    public void setCls(int cls)
    {
        this.cls = cls;
    }

    public int  getCls()
    {
        return this.cls;
    }

    /**
     * Shared by every instance; only generateMessageCode reads or writes it, and that method's
     * class-level lock serialises the updates.
     */
    private static long lastMessageCode = 0;

    /**
     * The code is the decimal text of Utils.getCurrentTimeInMillis(), or of one more than the last
     * code when that time is not later: two calls that see the same value, e.g. 42, return "42"
     * and "43".
     */
    public static synchronized String generateMessageCode()
    {
        // This also keeps codes rising if the clock goes back: with a last code of 100 and a time
        // of 90, the result is 101.
        lastMessageCode = Math.max(Utils.getCurrentTimeInMillis(), lastMessageCode + 1);
        return lastMessageCode + "";
    }

    public String getSessionCode()
    {
        return sessionCode;
    }

    public void setSessionCode(String code)
    {
        this.sessionCode = code;
    }

    public String getMessageCode()
    {
        return messageCode;
    }

    public void setMessageCode(String code)
    {
        this.messageCode = code;
    }

    public String getIpocidFrom()
    {
        return ipocidFrom;
    }

    public void setIpocidFrom(String ipocidFrom)
    {
        this.ipocidFrom = ipocidFrom;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setRecordType(int type)
    {
        this.recordType = type;
    }

    public int getRecordType()
    {
        return this.recordType;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getImageUri()
    {
        return imageUri;
    }

    public void setImageUri(String imageUri)
    {
        this.imageUri = imageUri;
    }

    public void setImageLength(int length)
    {
        this.imageLength = length;
    }

    public int getImageLength()
    {
        return imageLength;
    }

    public byte[] getImage()
    {
        return image;
    }

    /**
     * Setting the bytes does not update imageLength or imageBitmap; each of the three is set on
     * its own.
     */
    public void setImage(byte[] image)
    {
        this.image = image;
    }

    public void setImageBitmap(Bitmap bitmap)
    {
        this.imageBitmap = bitmap;
    }

    public Bitmap getImageBitmap()
    {
        return this.imageBitmap;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setInameFrom(String inameFrom)
    {
        this.inameFrom = inameFrom;
    }

    public String getInameFrom()
    {
        return inameFrom;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getDate()
    {
        return date;
    }

    public void setRepeat(int repeat)
    {
        this.repeat = repeat;
    }

    public int getRepeat()
    {
        return this.repeat;
    }

    public void setRecordPlaying(boolean playing)
    {
        this.recordPlaying = playing;
    }

    public boolean isRecordPlaying()
    {
        return this.recordPlaying;
    }

    /**
     * This has no lower bound, so the stored value can drop below zero, for example from 0 to -1;
     * setRecordTimer is the only way to restore it.
     */
    public void minusRecordTimer()
    {
        recordTimer--;
    }

    public void setRecordTimer(int length)
    {
        recordTimer = length;
    }

    public int getRecordTimer()
    {
        if (recordTimer >= 0)
            return this.recordTimer;
        else
            return 0;
    }

    public int getIpocidType()
    {
        return ipocidType;
    }

    public void setIpocidType(int ipocidType)
    {
        this.ipocidType = ipocidType;
    }

    /**
     * The session object and sessionCode are separate fields; setting one leaves the other
     * unchanged.
     */
    public void setSession(AirSession session)
    {
        this.session = session;
    }

    public AirSession getSession()
    {
        return this.session;
    }

    public void setIphotoIdFrom(String iphotoIdFrom)
    {
        this.iphotoIdFrom = iphotoIdFrom;
    }

    public String getIphotoIdFrom()
    {
        return iphotoIdFrom;
    }

    public int getSecretType()
    {
        return secretType;
    }

    /**
     * secretType and secretKey are set apart, and neither setter checks the other.
     */
    public void setSecretType(int secretType)
    {
        this.secretType = secretType;
    }

    public String getSecretKey()
    {
        return secretKey;
    }

    public void setSecretKey(String secretKey)
    {
        this.secretKey = secretKey;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }
}
