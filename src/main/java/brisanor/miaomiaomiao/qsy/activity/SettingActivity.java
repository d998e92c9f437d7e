/*
 * A settings screen with four preference switches, a storage-directory picker and a permission
 * button. initViews binds listeners before loadSettings sets the switches. Any setChecked that
 * changes a switch therefore fires its listener, which writes back through PrefStore the same
 * value just read. "copy" and "videoView" map directly to their switches. "link" and "page" are
 * stored inverted, so an on switch saves false. Choosing a path needs storage permission, then a
 * confirm dialog, then the system folder picker. onActivityResult turns the picked tree URI into a
 * file path and saves it.
 */
package brisanor.miaomiaomiao.qsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.PermissionUtil;
import unnamed.PrefStore;
import unnamed.ToastUtil;

import brisanor.miaomiaomiao.qsy.R;

public class SettingActivity extends BaseActivity {

  public LinearLayout backButton;
  public LinearLayout pathButton;
  public LinearLayout accreditButton;

  public Switch copySwitch;
  public Switch linkSwitch;
  public Switch videoSwitch;
  public Switch pageSwitch;

  public TextView pathText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);

    initViews();
  }

  private void initViews() {
    backButton = findViewById(R.id.setting_back);
    pathButton = findViewById(R.id.setting_path);
    accreditButton = findViewById(R.id.setting_accredit);

    copySwitch = findViewById(R.id.setting_switch_copy);
    linkSwitch = findViewById(R.id.setting_switch_link);
    videoSwitch = findViewById(R.id.setting_switch_play);
    pageSwitch = findViewById(R.id.setting_switch_page);

    pathText = findViewById(R.id.setting_tv_path);

    bindListeners();
    loadSettings();
  }

  private void bindListeners() {
    backButton.setOnClickListener(this::onBackClick);
    pathButton.setOnClickListener(this::onPathClick);
    accreditButton.setOnClickListener(SettingActivity::onAccreditClick);

    copySwitch.setOnCheckedChangeListener(SettingActivity::onCopySwitchChanged);
    linkSwitch.setOnCheckedChangeListener(SettingActivity::onLinkSwitchChanged);
    videoSwitch.setOnCheckedChangeListener(SettingActivity::onVideoSwitchChanged);
    pageSwitch.setOnCheckedChangeListener(SettingActivity::onPageSwitchChanged);
  }

  public final void loadSettings() {
    // 加载复制开关状态
    boolean isCopyEnabled = AppUtils.getBoolean("copy");
    copySwitch.setChecked(isCopyEnabled);

    // 加载链接开关状态
    boolean isLinkEnabled = AppUtils.getBoolean("link");
    // Inverted: a stored true shows the switch off, matching the inverted write in
    // onLinkSwitchChanged.
    linkSwitch.setChecked(!isLinkEnabled);

    // 加载页面开关状态
    boolean isPageEnabled = AppUtils.getBoolean("page");
    // Inverted in the same way as "link".
    pageSwitch.setChecked(!isPageEnabled);

    // 加载视频开关状态
    boolean isVideoEnabled = AppUtils.getBoolean("videoView");
    videoSwitch.setChecked(isVideoEnabled);

    // 加载路径
    String currentPath = PrefStore.getString("path");
    // With no saved path, the label keeps its layout text.
    if (currentPath != null) {
      pathText.setText("当前目录：" + currentPath);
    }
  }

  public final void onBackClick(View view) {
    this.finish();
  }

  public static void onAccreditClick(View view) {
    // A true result only brings the "already granted" toast; otherwise this handler does nothing
    // more.
    if (PermissionUtil.request(true)) {
      ToastUtil.show("已经有权限了", 2);
    }

  }

  public static void onCopySwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      PrefStore.putBoolean("copy", true);
    } else {
      PrefStore.putBoolean("copy", false);
    }

  }

  /**
   * Stores the opposite of the switch state, the counterpart of the inversion in loadSettings.
   */
  public static void onLinkSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      PrefStore.putBoolean("link", false);
    } else {
      PrefStore.putBoolean("link", true);
    }

  }

  public static void onVideoSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      PrefStore.putBoolean("videoView", true);
    } else {
      PrefStore.putBoolean("videoView", false);
    }

  }

  /**
   * Stores the opposite of the switch state, like onLinkSwitchChanged.
   */
  public static void onPageSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      PrefStore.putBoolean("page", false);
    } else {
      PrefStore.putBoolean("page", true);
    }

  }

  public final void onPathClick(View view) {
    if (PermissionUtil.hasPermission()) {
      // The key identifies this dialog instance, so openDirectoryPicker can dismiss exactly this
      // dialog.
      String dialogKey = "" + AppUtils.timeSlice(1);
      Button confirmButton = new Button(this);
      confirmButton.setBackgroundResource(R.drawable.btn_back);
      confirmButton.setText("确认");
      ConfirmDialog.show("更改存储目录后历史记录都将没有，是否确认？", confirmButton, dialogKey);
      confirmButton.setOnClickListener(buttonView -> openDirectoryPicker(dialogKey, buttonView));
    } else {
      // Without permission, a request is made instead of showing the dialog.
      PermissionUtil.request(true);
    }

  }

  public final void openDirectoryPicker(String dialogKey, View view) {
    ConfirmDialog.dismiss(dialogKey);
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // Request code 1 is what onActivityResult checks for.
    this.startActivityForResult(intent, 1);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelling the picker leaves the saved path unchanged.
    if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
      try {
        // A primary-volume tree path such as "/tree/primary:Movies" becomes the external storage
        // directory plus "/Movies". Other volumes keep their tree form and fail the check below. A
        // null URI throws and lands in the catch.
        String path = data.getData().getPath().replace("/tree/primary:", Environment.getExternalStorageDirectory().getAbsoluteFile() + "/");
        // Only folders under external storage are saved; anything else shows the path in a failure
        // toast.
        if (path.startsWith("" + Environment.getExternalStorageDirectory().getAbsoluteFile())) {
          PrefStore.putString("path", path);
          pathText.setText("当前目录：" + path);
        } else {
          ToastUtil.show("失败：" + path, 3);
        }
      } catch (Exception e) {
        ToastUtil.show("error:" + e, 3);
      }
    }

  }
}
