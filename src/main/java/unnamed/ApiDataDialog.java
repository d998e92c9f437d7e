package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import brisanor.miaomiaomiao.qsy.R;
import brisanor.miaomiaomiao.qsy.activity.PlayActivity;

/**
 * Lets the user pick a parse interface and plays a video URL through it in PlayActivity.
 */
public abstract class ApiDataDialog {
    /**
     * Callable from any thread. Each item of apis has a "name" and a "url" prefix; videoUrl, when
     * not null, is filled in; name becomes the player's title.
     */
    public static void show(JSONArray apis, String videoUrl, String name) {
        // The activity is read once, when show runs, and is reused by the adapter and the click
        // listener.
        Activity activity = ContextHolder.getActivity();
        LoadingDialog.showLayout(R.layout.dialog_video_vip, "video_vip", true, view -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < apis.length(); i++) {
                names.add(apis.optJSONObject(i).optString("name"));
            }
            Spinner spinner = view.findViewById(R.id.video_vip_spin);
            spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.my_simple_style, names));
            EditText input = view.findViewById(R.id.video_vip_srk);
            if (videoUrl != null) {
                input.setText(videoUrl);
            }
            view.findViewById(R.id.video_vip_btn).setOnClickListener(v -> {
                String url = input.getText().toString();
                if (url.isEmpty()) {
                    ToastUtil.show("请输入视频链接", 2);
                    return;
                }
                Intent intent = new Intent(activity, PlayActivity.class);
                // The chosen interface's url is a plain prefix. No separator or encoding is added
                // before the typed link.
                intent.putExtra("url", apis.optJSONObject(spinner.getSelectedItemPosition()).optString("url") + url);
                intent.putExtra("name", name);
                activity.startActivity(intent);
                // The dialog closes only after PlayActivity has started; an empty link leaves it
                // open.
                LoadingDialog.dismiss("video_vip");
            });
        });
    }
}
