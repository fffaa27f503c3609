/*
 * Handles the result of uploading a chat message file. On failure it logs, marks the message as
 * failed through updateMsgStatus and forwards the error to the UploadListener. On success it logs
 * the file URL and sends it through sendFileMsg with a FileMsgSendListener built over this object.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.inteface.UploadListener;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UploadFileListener;

final class MsgFileUploadListener extends UploadFileListener {
    /**
     * Most fields are package-private, so other classes in cn.bmob.im, such as
     * FileMsgSendListener, which is given this object, can reach them.
     */
    BmobChatManager chatManager;
    String fileName;
    String local;
    BmobMsg msg;
    UploadListener uploadListener;
    private BmobFile file;
    BmobChatUser toUser;

    /**
     * The first String argument is stored as local and the second, passed after the BmobFile, as
     * fileName.
     */
    public MsgFileUploadListener(BmobChatManager paramBmobChatManager, String paramString1, BmobChatUser UserParamBmobChatUser, BmobMsg paramBmobMsg, BmobFile paramBmobFile, String paramString2, UploadListener paramUploadListener) {
        this.chatManager = paramBmobChatManager;
        this.local = paramString1;
        this.fileName = paramString2;
        this.msg = paramBmobMsg;
        this.file = paramBmobFile;
        this.toUser = UserParamBmobChatUser;
        this.uploadListener = paramUploadListener;
    }

    public final void onFailure(int paramInt, String paramString) {
        BmobLog.i("uploadAction---> 上传失败:" + paramString);
        this.chatManager.updateMsgStatus(false, this.toUser, this.msg);
        this.uploadListener.onFailure(paramInt, paramString);
    }

    /**
     * Progress values are dropped, so the UploadListener hears only of failure or success.
     */
    public final void onProgress(Integer paramInteger) {
    }

    public final void onSuccess() {
        BmobLog.i("uploadAction---> 上传成功:" + this.file.getFileUrl(this.chatManager.globalContext));
        // The URL comes from the same BmobFile, read again with the manager's global context.
        this.chatManager.sendFileMsg(this.file.getFileUrl(this.chatManager.globalContext), new FileMsgSendListener(this));
    }
}
