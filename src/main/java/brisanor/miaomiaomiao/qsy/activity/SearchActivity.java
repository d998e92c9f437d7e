/*
 * Searches one of four video sources by keyword and lists the results. Tapping a result either
 * opens PlayActivity directly or fetches server data for ApiDataDialog. The spinner sets
 * searchType. onSearchClick checks the keyword, shows a loading dialog, clears the old list and
 * runs doSearch on a new thread. doSearch calls the chosen search, then on the UI thread fills the
 * adapter, records resultType and binds the list. The results list is shared by the search thread,
 * the adapter and the click handler, which indexes into it by row position.
 */
package brisanor.miaomiaomiao.qsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiDataDialog;
import unnamed.ContextHolder;
import unnamed.HttpUtil;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;
import unnamed.VideoSearch;

import brisanor.miaomiaomiao.qsy.R;

public class SearchActivity extends BaseActivity {

  public ImageView searchIcon;
  public ListView resultListView;
  public EditText searchInput;
  public Spinner typeSpinner;
  /**
   * Replaced by each search's returned list. The adapter receives this same list, so row positions
   * match indexes here.
   */
  public List<VideoItem> results;
  public VideoListAdapter resultAdapter;

  public int searchType = 0; // 搜索类型：0-腾讯，1-优酷，2-爱奇艺，3-飞极速
  // The type the listed results were searched with; a later spinner change does not alter it.
  public int resultType = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);

    initViews();
    initSearchTypeSpinner();
  }

  private void initViews() {
    resultListView = findViewById(R.id.search_listView);
    searchIcon = findViewById(R.id.search_iv);
    searchInput = findViewById(R.id.search_srk);
    typeSpinner = findViewById(R.id.search_spinner);
    results = new ArrayList<>();
    // Created empty. It is attached to the ListView only when a search finishes, in
    // bindResultList.
    resultAdapter = new VideoListAdapter(ContextHolder.getActivity());
  }

  private void initSearchTypeSpinner() {
    String[] types = new String[]{"腾讯视频", "优酷", "爱奇艺", "飞极速"};
    searchIcon.setOnClickListener(this::onSearchClick);

    ArrayAdapter<String> adapter = new ArrayAdapter<>(ContextHolder.getContext(),
        R.layout.my_simple_style, types);
    typeSpinner.setAdapter(adapter);
    // Selecting index 0 keeps the spinner in step with searchType's initial 0.
    typeSpinner.setSelection(0);

    typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position index follows the order of the types array, which is also the branch order
        // in doSearch.
        searchType = position;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // 不需要处理
      }
    });
  }

  public final void onSearchClick(View view) {
    String keyword = searchInput.getText().toString();
    // Only a truly empty string is rejected; a keyword of spaces is still searched.
    if (keyword.isEmpty()) {
      ToastUtil.show("没输入内容", 2);
      return;
    }

    LoadingDialog.show("搜索中。。。", "search_video");
    resultAdapter.clearItems();
    results.clear();

    // Searching is a network task, so it runs off the main thread.
    new Thread(() -> doSearch(keyword, "search_video")).start();
  }

  public final void doSearch(String keyword, String eventKey) {
    try {
      // searchType is read once, so a spinner change during the search cannot split the chosen
      // branch from the recorded resultType.
      int type = searchType;
      if (type == 0) {
        results = VideoSearch.searchTencent(keyword);
      } else if (type == 1) {
        results = VideoSearch.searchYouku(keyword);
      } else if (type == 2) {
        results = VideoSearch.searchIqiyi(keyword);
      } else if (type == 3) {
        results = VideoSearch.searchFeijisu(keyword);
      }

      // The adapter is filled and attached to the ListView on the UI thread, which draws the list.
      runOnUiThread(() -> {
        resultAdapter.setItems(results);
        resultType = type;
        bindResultList();
      });
    } catch (Exception e) {
      // On failure the adapter is not refilled, so the list stays cleared.
      ToastUtil.show("error:" + e, 3);
    }
    // Runs on both paths, on the search thread, possibly before the posted UI update has run.
    LoadingDialog.dismiss(eventKey);
  }

  public final void bindResultList() {
    resultListView.setAdapter(resultAdapter);
    resultListView.setOnItemClickListener((parent, view, position, id) ->
        onResultItemClick(parent, view, position, id));
  }

  public final void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {
    final VideoItem videoItem = results.get(position);
    Activity context = ContextHolder.getActivity();

    // Source 3 results open straight in the landscape player. The other sources first need the
    // server's data list.
    if (resultType == 3) {
      Intent intent = new Intent(context, PlayActivity.class);
      intent.putExtra("url", videoItem.getUrl());
      intent.putExtra("name", videoItem.getName());
      intent.putExtra("isZoom", true);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      startActivity(intent);
    } else {
      LoadingDialog.show("马上就好啦", "show_vip_dialog");

      new Thread(() -> fetchVideoData(videoItem)).start();
    }
  }

  /**
   * Reads the "data" array from the server's JSON. A missing key or bad response throws, which
   * shows a toast. The loading dialog is dismissed on either path.
   */
  public static void fetchVideoData(VideoItem videoItem) {
    try {
      String url = HttpUtil.apiBaseUrl + "/qsy/apidata.php";
      String response = HttpUtil.fetchText(url);
      JSONObject json = new JSONObject(response);
      JSONArray dataArray = json.getJSONArray("data");
      ApiDataDialog.show(dataArray, videoItem.getUrl(), videoItem.getName());
    } catch (Exception e) {
      ToastUtil.show("error：" + e, 3);
    }
    LoadingDialog.dismiss("show_vip_dialog");
  }
}
