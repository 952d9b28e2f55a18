/*
 * Records microphone audio into AMR narrow-band files in one folder, keeping at most one
 * MediaRecorder at a time. startRecord first releases any current recorder, then names the new
 * file by the current millis. stopRecord and cancelRecord both go through release, which reports
 * whether a recorder was active. Because of that, the listener is notified and a file deleted only
 * when a recording was actually running. A start that fails is released at once, so a later stop
 * or cancel does nothing.
 */
package com.garvelix.tps900ls.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class AudioRecoderUtils {
    private static final String TAG = "AudioRecoderUtils";
    private final String mFolder;
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private OnAudioStatusUpdateListener mListener;

    public AudioRecoderUtils(String folder) {
        mFolder = folder;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    //开始录音，录到目录下的新文件
    public void startRecord() {
        // A recording cut off here is kept on disk but never reported to the listener, because
        // release does not call it.
        release();
        // Gives, for example, <folder>/<millis>.amr. Two starts within the same millisecond would
        // reuse one name.
        mFilePath = mFolder + File.separator + System.currentTimeMillis() + ".amr";
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. Calling these out of order throws IllegalStateException, which the catch
            // below turns into a release.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord: " + e.getMessage());
            release();
        }
    }

    //停止录音，把文件路径交给监听
    public void stopRecord() {
        if (release() && mListener != null) {
            mListener.onStop(mFilePath);
        }
    }

    //取消录音，删除文件
    public void cancelRecord() {
        if (release()) {
            // mFilePath still names the file of the recording that was just released.
            new File(mFilePath).delete();
        }
    }

    /**
     * Returns true only if a recorder existed. MediaRecorder.stop throws a RuntimeException when
     * no audio was captured, for example when stopped right after start. That exception is logged
     * and ignored, so the recorder is still released and the caller still proceeds.
     */
    private boolean release() {
        if (mMediaRecorder == null) {
            return false;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop: " + e.getMessage());
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        return true;
    }

    public interface OnAudioStatusUpdateListener {
        void onStop(String filePath);
    }
}
