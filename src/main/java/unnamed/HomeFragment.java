package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;

import org.json.JSONObject;

import brisanor.miaomiaomiao.qsy.R;
import brisanor.miaomiaomiao.qsy.activity.MainActivity;

/**
 * The home screen: a share link is pasted here and sent to the backend to be parsed.
 */
public class HomeFragment extends Fragment {
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Other classes read the input through MainViews, so this must run before any click or
        // clipboard prompt uses it.
        MainViews.linkInput = view.findViewById(R.id.main_srk);
        progressBar = view.findViewById(R.id.main_pb);
        view.findViewById(R.id.main_btn).setOnClickListener(this::onParseClick);
    }

    public final void onParseClick(View view) {
        // Reads the static field, not this view, so it holds whichever input onViewCreated set
        // last.
        String text = MainViews.linkInput.getText().toString();
        if (text.isEmpty()) {
            ToastUtil.show("请先粘贴分享链接", 2);
            return;
        }
        // Null means no link was found anywhere in the pasted text.
        String url = AppUtils.extractUrl(text);
        if (url == null) {
            ToastUtil.show("没有找到链接", 2);
            return;
        }
        // Shown here; parseLink hides it at the end, on every path.
        progressBar.setVisibility(View.VISIBLE);
        // The request blocks, and Android refuses network calls on the main thread.
        new Thread(() -> parseLink(url)).start();
    }

    /**
     * Runs on a worker thread. A reply with "url" opens the result screen with it; any other
     * reply carries the reason in "msg".
     */
    public final void parseLink(String url) {
        MainActivity activity = (MainActivity) ContextHolder.getActivity();
        try {
            // Encoding keeps the link's own "?" and "&" inside the url parameter.
            String reply = HttpUtil.fetchText(HttpUtil.apiBaseUrl + "/qsy/parse.php?url=" + URLEncoder.encode(url, "UTF-8"));
            JSONObject json = new JSONObject(reply);
            if (json.has("url")) {
                VoiceFragment fragment = new VoiceFragment();
                activity.runOnUiThread(() -> {
                    activity.switchFragment(fragment);
                    // loadVideoInfo needs the fragment's views, so the switch is carried out first.
                    activity.getSupportFragmentManager().executePendingTransactions();
                    fragment.loadVideoInfo(json);
                    if (AppUtils.getBoolean("copy")) {
                        // Copies the caption at once when the "copy" setting is on.
                        fragment.copyMessage(null);
                    }
                });
            } else {
                ToastUtil.show(json.optString("msg", reply), 3);
            }
        } catch (Exception e) {
            // Network errors, malformed JSON and encoding failures all end here as an error toast.
            ToastUtil.show("error:" + e, 3);
        }
        // This is posted after the switch above, so the bar hides after the result screen appears,
        // or after a failure.
        activity.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
    }
}
