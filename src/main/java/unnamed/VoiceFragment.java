/*
 * Shows one loaded media item as a message text plus either a playing video or a downloaded still
 * frame, with buttons to save the video, save the frame, copy the text and extract audio.
 * loadVideoInfo fills the shared fields videoUrl and copyMessage, then calls playVideo on the UI
 * thread, which picks the VideoView or the image from the "videoView" setting. The frame download
 * and the audio extraction run on new threads and post their view updates back. Each button
 * handler checks its field for null first, so until info has loaded they only toast or return.
 * initViews must run before setListeners, since the listeners are set on the bound views.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import java.io.File;

import org.json.JSONObject;

import brisanor.miaomiaomiao.qsy.R;

public class VoiceFragment extends Fragment {
    public Button saveVideoButton;
	public Button savePicButton;
	public Button copyMessageButton;
	public Button getMp3Button;
    public ImageView videoImage;
    public VideoView videoView;
	public TextView voiceMessageText;
	/**
	 * Null until loadVideoInfo reads "url"; saveVideo and onConvertClick refuse to act while it is
	 * null.
	 */
	public String videoUrl;
	/**
	 * Written on a background thread by downloadVideoFrame, then read by showVideoBitmap on the UI
	 * thread and by savePicture.
	 */
	public Bitmap videoBitmap;
	public String copyMessage;

	private void initViews(View view) {
		saveVideoButton = view.findViewById(R.id.video_save_mp4);
		savePicButton = view.findViewById(R.id.video_save_pic);
		copyMessageButton = view.findViewById(R.id.video_copy_msg);
		getMp3Button = view.findViewById(R.id.video_get_mp3);
		videoImage = view.findViewById(R.id.video_iv);
		videoView = view.findViewById(R.id.videoView);
		voiceMessageText = view.findViewById(R.id.voice_tv_msg);
        // Shows only one of the two views at start; playVideo decides again, from the same setting,
        // once info has loaded.
        if (AppUtils.getBoolean("videoView")) {
			videoImage.setVisibility(View.GONE);
        } else {
			videoView.setVisibility(View.GONE);
        }
    }
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		setListeners();
	}

	public final void setListeners() {
		saveVideoButton.setOnClickListener(this::saveVideo);
		savePicButton.setOnClickListener(this::savePicture);
		copyMessageButton.setOnClickListener(this::copyMessage);
		getMp3Button.setOnClickListener(this::onConvertClick);
		videoView.setOnCompletionListener(VoiceFragment::onVideoCompletion);
		videoView.setOnPreparedListener(this::onVideoPrepared);
		videoView.setOnErrorListener(VoiceFragment::onVideoError);
		// The controller is anchored to the VideoView so its playback controls show over the
		// video.
		MediaController mc = new MediaController(ContextHolder.getActivity(), false);
		videoView.setMediaController(mc);
		mc.setAnchorView(videoView);
	}

	public final void playLocalVideo() {
		Uri videoUri = Uri.parse(videoUrl);
		videoView.setVideoURI(videoUri);
		videoView.requestFocus();
	}
	/**
	 * If "url" or "copyMsg" is missing, getString throws before either field changes, so only the
	 * error toast shows and playVideo is never scheduled.
	 */
	public void loadVideoInfo(JSONObject videoObj) {
		try {
			String url = videoObj.getString("url");
			copyMessage = videoObj.getString("copyMsg");
			videoUrl = url;
			AppUtils.postText(voiceMessageText, copyMessage);
			// Posted to the UI thread because playVideo changes view visibility.
			ContextHolder.getActivity().runOnUiThread(() -> playVideo(url, videoObj));
		} catch (Exception e) {
			ToastUtil.show("错误：" + e, 3);
		}
	}

	public final void playVideo(String url, JSONObject videoObj) {
		if (AppUtils.getBoolean("videoView")) {
			videoView.setVisibility(View.VISIBLE);
			videoImage.setVisibility(View.GONE);
			playLocalVideo();
		} else {
			videoView.setVisibility(View.GONE);
			videoImage.setVisibility(View.VISIBLE);
			new Thread(() -> downloadVideoFrame(url, videoObj)).start();
		}
	}

	public final void downloadVideoFrame(String url, JSONObject videoObj) {
		videoBitmap = BitmapLoader.loadBitmap(url);
		try {
			long timeSlice = AppUtils.timeSlice(1);
			// Posted before the saves, so the image still shows if "data" is missing and the saves
			// throw.
			ContextHolder.getActivity().runOnUiThread(this::showVideoBitmap);
			// One timeSlice value is passed to both saveFrame and saveRecord, so the two share the
			// same key.
			MediaRecordStore.saveFrame(videoBitmap, videoObj.getString("data"), timeSlice);
			MediaRecordStore.saveRecord(videoObj.getString("data"), timeSlice);
		} catch (Exception e) {
			ToastUtil.show("error:" + e, 3);
		}
	}

	public final void showVideoBitmap() {
		videoImage.setImageBitmap(videoBitmap);
	}

	public static boolean onVideoError(MediaPlayer mp, int what, int extra) {
		ToastUtil.show("失败：" + mp.toString(), 3);
		// Returning false tells MediaPlayer the error is unhandled, so the completion listener is
		// called as well.
		return false;
	}

	public static void onVideoCompletion(MediaPlayer mp) {
	}
	public final void onVideoPrepared(MediaPlayer mp) {
		// Playback starts only here, once the URI set in playLocalVideo has been prepared.
		videoView.start();
	}

	public final void onConvertClick(View view) {
		if (videoUrl == null) {
			ToastUtil.show("还没解析，咋转换",2);
		} else {
			new Thread(this::convertVideoToMp3).start();
		}
	}

	public final void convertVideoToMp3() {

		try {
			long timeSlice = AppUtils.timeSlice(1);
			String path = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Download/miao/MP4ToMP3";
			// A stored "path" replaces the default base directory; the MP4ToMP3 subfolder is
			// appended either way.
			String customPath = PrefStore.getString("path");
			if (customPath != null) {
				path = customPath+"/MP4ToMP3";
			}
			File saveDir = new File(path);
			// Gives up only when the folder is missing and cannot be created.
			if ((!saveDir.exists())&&(!saveDir.mkdirs())) {
				ToastUtil.show("创建下载目录失败", 3);
				return;
			}
			// Both files share the timeSlice stem, so a stem of 123 gives 123.mp4 and 123.mp3 in
			// the same folder.
			String mp4Path = path+"/"+ timeSlice + ".mp4";
			String mp3Path = path+"/"+ timeSlice + ".mp3";
			HttpUtil.downloadFile(videoUrl, mp4Path, ""+timeSlice, getMp3Button);
			Thread.sleep(300);
			AppUtils.postText(getMp3Button, "开始转换..");
			if (AudioConverter.toMp3(mp4Path, mp3Path)) {
				ToastUtil.show("已保存到" + mp3Path, 1);
			} else {
				ToastUtil.show("失败：" + mp3Path, 3);
			}
			Thread.sleep(200);
			AppUtils.postText(getMp3Button, "提取音频");
			File mp4File = new File(mp4Path);
			// The downloaded mp4 is deleted, trying up to 20 times 200 ms apart (about 4 s) and
			// stopping at the first success; the mp3 is kept.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(200);
				if (mp4File.delete()) {
					break;
				}
			}
		} catch (Exception e) {
			ToastUtil.show("error：" + e,3);
		}
	}
	public final void saveVideo(View view) {
		if (videoUrl == null) {
			ToastUtil.show("还没解析，咋保存", 2);
		} else {
			MediaSaver.saveVideoAsync(videoUrl, saveVideoButton);
		}
	}

	public final void savePicture(View view) {
		// Before a frame has downloaded, the click does nothing.
		if (videoBitmap == null) {
			return;
		}
		MediaSaver.saveBitmap(videoBitmap, "" + AppUtils.timeSlice(1));
		ToastUtil.show("已保存到相册", 1);
	}

	public final void copyMessage(View view) {
		if (copyMessage == null) {
			ToastUtil.show("还没解析呢", 2);
		} else {
			AppUtils.copyToClipboard(copyMessage);
			ToastUtil.show("已复制", 1);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_voice, container, false);
    }

}
