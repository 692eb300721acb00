/*
 * Routes account, contact, group, task and attendance traffic between the controllers and
 * AirEngine. Controllers build a JSON body keyed by the JSON_BODY_* names and send it with
 * systemInterface under one of the string request codes. AirEngine later hands the reply back as a
 * StructUnifiedInterface to systemInterfaceEvent. That method matches the code and forwards the
 * status, the original request text and the response text to the matching controller handler.
 * Server pushes arrive separately through systemInterfacePushEvent, with an int type and a content
 * string. A request code reaches its reply handler only through the tables here, so a new code
 * needs both a constant and a dispatch branch.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructUnifiedInterface;

/**
 * All members are static, so callers use it by class name without an instance.
 */
public class AccountInterface {

    // account system interface
    public static final int CODE_STATUS_OK = 0;
    public static final int CODE_STATUS_FAIL = 1;

    /**
     * Request codes are compared as exact strings in systemInterfaceEvent, so each value must be
     * unique and must match the text AirEngine returns in StructUnifiedInterface.code. Declaration
     * order does not matter; for example 7010 is declared after 8054.
     */
    public static final String SYSTEM_INTERFACE_CODE_ACCOUNT_CHECK = "8050";
    public static final String SYSTEM_INTERFACE_CODE_ACCOUNT_BIND = "8051";
    public static final String SYSTEM_INTERFACE_CODE_ACCOUNT_PWD_CHANGE = "8052";
    public static final String SYSTEM_INTERFACE_CODE_ACCOUNT_GETID = "8054";
    /**
     * Sent by AccountMgrController.AccountMgrGetIDByIMEI. Its reply goes to the listener
     * registered in that same call, not to the account manager listener.
     */
    public static final String SYSTEM_INTERFACE_CODE_ACCOUNT_GETID_BY_IMEI = "7010";

    /**
     * Both user info codes are answered by AccountInfoController.
     */
    public static final String SYSTEM_INTERFACE_CODE_USER_INFO = "8000";
    public static final String SYSTEM_INTERFACE_CODE_USER_INFO_UPDATE = "8001";

    /**
     * The contact codes and the two blacklist codes below are all answered by ContactController.
     */
    public static final String SYSTEM_INTERFACE_CODE_CONTACT_LIST = "8010";
    public static final String SYSTEM_INTERFACE_CODE_CONTACT_SEARCH = "8011";
    public static final String SYSTEM_INTERFACE_CODE_CONTACT_OPERATION = "8012";

    public static final String SYSTEM_INTERFACE_CODE_CONTACT_BLACK_LIST = "8020";
    public static final String SYSTEM_INTERFACE_CODE_CONTACT_BLACK_OPERATION = "8021";

    /**
     * Declared out of numeric order (8033 before 8032), which is harmless because matching is by
     * value only.
     */
    public static final String SYSTEM_INTERFACE_CODE_GAME_LIST_SYNC = "8030";
    public static final String SYSTEM_INTERFACE_CODE_GAME_LIST_USER_OWN = "8031";
    public static final String SYSTEM_INTERFACE_CODE_GAME_LIST_USER_GROUP_OWN = "8033";
    public static final String SYSTEM_INTERFACE_CODE_GAME_USER_FREQUENCE = "8032";

    /**
     * Group codes are answered by the GameboxController channel handlers.
     */
    public static final String SYSTEM_INTERFACE_CODE_GAME_GROUP_LIST = "8041";
    public static final String SYSTEM_INTERFACE_CODE_GAME_GROUP_SEARCH = "8044";
    public static final String SYSTEM_INTERFACE_CODE_GAME_GROUP_INFO = "8046";
    public static final String SYSTEM_INTERFACE_CODE_GAME_GROUP_OPERATION = "8042";
    public static final String SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_OPERATION = "8043";
    public static final String SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_LIST = "8045";

    /**
     * The tree codes and the defect report code below are answered by AccountInfoController.
     */
    public static final String SYSTEM_INTERFACE_CODE_USER_TREE = "8900";
    public static final String SYSTEM_INTERFACE_CODE_USER_TREE_SEARCH = "8901";

    public static final String SYSTEM_INTERFACE_CODE_USER_DEFECT_REPORT = "8910";

    /**
     * Task codes go to the AirTaskController singleton, and the attendance codes 9006 and 9007 go
     * to AirAttendanceController. AirAttendanceController sends its requests with the sub-platform
     * flag taken from AccountController.
     */
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_TASK_OPR = "9013";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_LIST = "9003";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_SET_USER_TASK_STATE = "9004";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_REPORT_LIST = "9005";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_DETAIL = "9008";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_ALARM = "9009";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_TASK_SIGN_IN_OFF = "9010";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_TASK_REST_ZONE_ENTRY_ALERT = "9011";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_TASK_CHECK_CATEGORY_LIST = "9012";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_ATTENDANCE_OPR = "9006";
    public static final String SYSTEM_INTERFACE_CODE_OP_DM_ATTENDANCE_STATE = "9007";

    /**
     * The leading zeros are part of the code: a reply whose code is "80" would not match "0080",
     * so these values must stay strings.
     */
    public static final String SYSTEM_INTERFACE_CODE_PRESET_GROUP_LIST = "0080";
    public static final String SYSTEM_INTERFACE_CODE_PRESET_GROUP_MEMBER_LIST = "0081";

    /**
     * Push types are int case labels in systemInterfacePushEvent. Java rejects duplicate case
     * labels, so two constants with the same value would stop the switch from compiling.
     */
    public static final int SYSTEM_PUSH_GAMEBOX_GROUP_REFER = 140;
    public static final int SYSTEM_PUSH_GAMEBOX_GROUP_REMOVE = 143;
    public static final int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_ADD = 141;
    public static final int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_DEL = 142;
    public static final int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_APPLY = 144;
    public static final int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE = 145;
    public static final int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE_REJECT = 146;

    public static final int SYSTEM_PUSH_CHANNEL_UPDATE = 123;

    /**
     * A push type is acted on only if it has a case in the switch below; 216 has no case, so it
     * reaches default and nothing happens.
     */
    public static final int SYSTEM_PUSH_FENCE_WARNING = 210;
    public static final int SYSTEM_PUSH_TASK_DISPATCH = 215;
    public static final int SYSTEM_PUSH_TASK_VIDEO_CAPUTRE_GET = 216;
    public static final int SYSTEM_PUSH_TASK_VIDEO_CAPUTRE = 217;
    public static final int SYSTEM_PUSH_USER_NAME_CHANGE = 300;

    /**
     * These keys are shared by the request builders and the reply parsers. AccountMgrBindEvent,
     * for example, reads uact and pwdnew back out of the request it sent, so changing a key here
     * changes both sides together.
     */
    public static final String JSON_BODY_UID = "uid";
    public static final String JSON_BODY_UKEY = "ukey";
    public static final String JSON_BODY_IMEI = "imei";
    public static final String JSON_BODY_UACCOUNT = "uact";
    public static final String JSON_BODY_UNAME = "uname";
    public static final String JSON_BODY_UPHOTO = "uphoto";
    public static final String JSON_BODY_PWD = "pwd";
    public static final String JSON_BODY_PWDNEW = "pwdnew";
    public static final String JSON_BODY_TYPE = "type";
    public static final String JSON_BODY_TID = "tid";
    public static final String JSON_BODY_IID = "iid";
    /**
     * Short keys such as "in", "ipt" and "mc" are the literal field names in the JSON bodies and
     * are used as they stand.
     */
    public static final String JSON_BODY_INAME = "in";
    public static final String JSON_BODY_IPHOTO = "ipt";
    public static final String JSON_BODY_FLAG = "flag";
    public static final String JSON_BODY_STATE = "state";
    public static final String JSON_BODY_SID = "sid";
    public static final String JSON_BODY_MC = "mc";
    public static final String JSON_BODY_SNAME = "sname";

    /**
     * System Interface
     */
    public static void systemInterface(String code, String body) {
        // This overload always passes false as the sub-platform flag.
        AirEngine.serviceUnifiedInterface(false, code, body);
    }

    public static void systemInterface(boolean isSubPlatform, String code, String body) {
        // The flag is passed through unchanged; AirAttendanceController supplies
        // AccountController.isSubPlatform here.
        AirEngine.serviceUnifiedInterface(isSubPlatform, code, body);
    }

    /**
     * System Interface Event Handler
     */
    public static void systemInterfaceEvent(StructUnifiedInterface sui) {
        // A null reply is dropped silently, and no handler or listener is told.
        if (sui == null) {
            return;
        }
        // The constant is the receiver of equals, so a null sui.code matches nothing instead of
        // throwing. A code with no branch falls through every test and is ignored.
        if (SYSTEM_INTERFACE_CODE_ACCOUNT_CHECK.equals(sui.code)) {
            // Each branch passes codeStatus, request and response unchanged. The handler treats
            // codeStatus 0 as success and reads its own request parameters back from request.
            AccountMgrController.AccountMgrCheckEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_ACCOUNT_BIND.equals(sui.code)) {
            AccountMgrController.AccountMgrBindEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_ACCOUNT_PWD_CHANGE.equals(sui.code)) {
            AccountMgrController.AccountMgrChangePasswordEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_ACCOUNT_GETID.equals(sui.code)) {
            AccountMgrController.AccountMgrGetIDEvent(sui.codeStatus, sui.request, sui.response);

        } else if (SYSTEM_INTERFACE_CODE_USER_INFO.equals(sui.code)) {
            AccountInfoController.userInfoGetEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_USER_INFO_UPDATE.equals(sui.code)) {
            AccountInfoController.userInfoUpdateEvent(sui.codeStatus, sui.request, sui.response);

        } else if (SYSTEM_INTERFACE_CODE_CONTACT_LIST.equals(sui.code)) {
            ContactController.ContactListEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_CONTACT_SEARCH.equals(sui.code)) {
            ContactController.ContactSearchEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_CONTACT_OPERATION.equals(sui.code)) {
            ContactController.ContactOperationEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_CONTACT_BLACK_LIST.equals(sui.code)) {
            ContactController.ContactBlacklistEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_CONTACT_BLACK_OPERATION.equals(sui.code)) {
            ContactController.ContactBlacklistOperationEvent(sui.codeStatus, sui.request, sui.response);

        } else if (SYSTEM_INTERFACE_CODE_GAME_LIST_SYNC.equals(sui.code)) {
            GameboxController.GameboxAppSyncEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_LIST_USER_OWN.equals(sui.code)) {
            GameboxController.GameboxUserOwnEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_LIST_USER_GROUP_OWN.equals(sui.code)) {
            GameboxController.GameboxUserOwnChannelEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_USER_FREQUENCE.equals(sui.code)) {
            GameboxController.GameboxUserFrequencyReportEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_LIST.equals(sui.code)) {
            GameboxController.GameboxChannelListEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_SEARCH.equals(sui.code)) {
            GameboxController.GameboxChannelSearchEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_INFO.equals(sui.code)) {
            GameboxController.GameboxChannelInfoEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_OPERATION.equals(sui.code)) {
            GameboxController.GameboxChannelOperationEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_OPERATION.equals(sui.code)) {
            GameboxController.GameboxChannelMemberOperationEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_LIST.equals(sui.code)) {
            GameboxController.GameboxChannelMemberListEvent(sui.codeStatus, sui.request, sui.response);

        } else if (SYSTEM_INTERFACE_CODE_USER_TREE.equals(sui.code)) {
            AccountInfoController.userInfoGetOrganizationTreeEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_USER_TREE_SEARCH.equals(sui.code)) {
            AccountInfoController.userInfoGetOrganizationTreeSearchEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_USER_DEFECT_REPORT.equals(sui.code)) {
            AccountInfoController.systemDefectReportEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_TASK_OPR.equals(sui.code)) {
            // Task handlers are instance methods reached through the AirTaskController singleton.
            AirTaskController.getInstance().onTaskOprEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_LIST.equals(sui.code)) {
            AirTaskController.getInstance().onTaskListGetEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_SET_USER_TASK_STATE.equals(sui.code)) {
            AirTaskController.getInstance().onTaskState(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_REPORT_LIST.equals(sui.code)) {
            AirTaskController.getInstance().onTaskContentListGet(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_DETAIL.equals(sui.code)) {
            AirTaskController.getInstance().onTaskDetailGetEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_ALARM.equals(sui.code)) {
            AirTaskController.getInstance().onTaskAlarmWarningEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_TASK_SIGN_IN_OFF.equals(sui.code)) {
            AirTaskController.getInstance().onTaskSignInOff(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_TASK_REST_ZONE_ENTRY_ALERT.equals(sui.code)) {
            AirTaskController.getInstance().onTaskRestZoneEntryAlert(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_ATTENDANCE_OPR.equals(sui.code)) {
            // getInstance creates the controller on first use, so a reply still finds an instance;
            // with no listener set, the reply is parsed and then dropped.
            AirAttendanceController.getInstance().onAttendanceOperationEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_ATTENDANCE_STATE.equals(sui.code)) {
            AirAttendanceController.getInstance().onAttendanceStateEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_ACCOUNT_GETID_BY_IMEI.equals(sui.code)) {
            // Branch order has no effect, because the codes are distinct strings and at most one
            // branch can match.
            AccountMgrController.AccountMgrGetIDByIMEIEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_PRESET_GROUP_LIST.equals(sui.code)) {
            AccountInfoController.getPresetGroupsEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_PRESET_GROUP_MEMBER_LIST.equals(sui.code)) {
            AccountInfoController.getPresetGroupMembersEvent(sui.codeStatus, sui.request, sui.response);
        } else if (SYSTEM_INTERFACE_CODE_OP_DM_TASK_CHECK_CATEGORY_LIST.equals(sui.code)) {
            AirTaskController.getInstance().onTaskCategoryListGetEvent(sui.codeStatus, sui.request, sui.response);
        }
    }

    /**
     * System Interface Push Event Handler
     */
    public static void systemInterfacePushEvent(int type, String content) {
        // content is passed to the handler as received and is not parsed here.
        switch (type) {
            case SYSTEM_PUSH_CHANNEL_UPDATE:
                ChannelController.channelPrivateUpdatePushEvent(content);
                break;
            case SYSTEM_PUSH_GAMEBOX_GROUP_REFER:
                GameboxController.GameboxChannelPushReferEvent(content);
                break;
            case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_ADD:
                GameboxController.GameboxChannelMemberPushAddEvent(content);
                break;
            case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_DEL:
                GameboxController.GameboxChannelMemberPushDelEvent(content);
                break;
            case SYSTEM_PUSH_GAMEBOX_GROUP_REMOVE:
                GameboxController.GameboxChannelPushRemoveEvent(content);
                break;
            case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_APPLY:
                GameboxController.GameboxChannelMemberPushApplyEvent(content);
                break;
            case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE:
                GameboxController.GameboxChannelMemberPushInviteEvent(content);
                break;
            case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE_REJECT:
                GameboxController.GameboxChannelMemberPushInviteRejectEvent(content);
                break;
            case SYSTEM_PUSH_FENCE_WARNING:
                AccountInfoController.systemFenceWarningEvent(content);
                break;
            case SYSTEM_PUSH_TASK_DISPATCH:
                AirTaskController.getInstance().onTaskDispatchEvent(content);
                break;
            // Only type 217 reaches ResVideoController.
            case SYSTEM_PUSH_TASK_VIDEO_CAPUTRE:
                ResVideoController.onVideoPictureTake(content);
                break;
            case SYSTEM_PUSH_USER_NAME_CHANGE:
                AccountInfoController.systemUserNameChangeEvent(content);
                break;
            // Push types without a case are ignored.
            default:
                break;
        }
    }
}
