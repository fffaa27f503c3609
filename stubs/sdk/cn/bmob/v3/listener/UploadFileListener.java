/*
 * Stand-in for the Bmob data SDK (cn.bmob.v3) listener UploadFileListener: callback of a file upload
 * to the Bmob cloud. The stand-in has no cloud and starts no upload; the type is here for the IM
 * piece MsgFileUploadListener (src/main/java/cn/bmob/im), which extends it.
 */
package cn.bmob.v3.listener;

/**
 * Callback of a file upload: progress in percent, then success or failure.
 */
public abstract class UploadFileListener {

	public abstract void onSuccess();

	public abstract void onProgress(Integer value);

	public abstract void onFailure(int code, String msg);
}
