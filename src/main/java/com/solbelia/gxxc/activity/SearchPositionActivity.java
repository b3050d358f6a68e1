/*
 * Lets the user pick a map location and returns it to the caller as a LatLng extra named "latlng"
 * with RESULT_OK. It opens on the list of saved position records. Each edit of the search box
 * sends an asynchronous AMap input-tip request. onGetInputtips drops tips without coordinates and
 * swaps the record list for the tip list. Choosing a tip that has a point saves it as a record and
 * returns it. Choosing one without a point runs a POI search, whose first hit is saved and
 * returned. The tips list is shared by reference with SearchPlaceAdapter, and the query field lets
 * onPoiSearched ignore replies to older searches.
 */
package com.solbelia.gxxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.adapter.PositionRecordAdapter;
import com.solbelia.gxxc.adapter.SearchPlaceAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.util.FormatUtils;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.PositionRecord;

import java.util.ArrayList;
import java.util.List;

public class SearchPositionActivity extends BaseActivity implements TextWatcher, View.OnClickListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener, PositionRecordAdapter.OnRecordClickListener, SearchPlaceAdapter.OnPlaceClickListener {

    private TextView cancelText;
    private ClearEditText locationEdit;
    private RecyclerView positionRecycler;
    private RecyclerView recordRecycler;
    private SearchPlaceAdapter placeAdapter;
    private PositionRecordAdapter recordAdapter;
    /**
     * This same list instance is handed to SearchPlaceAdapter, so it is refilled in place rather
     * than replaced.
     */
    private List<Tip> tips = new ArrayList<>();
    /**
     * Stays null when no records are saved; onRecordClick then relies on the record list never
     * being clicked.
     */
    private ArrayList<PositionRecord> records;

    /**
     * The latest POI query; onPoiSearched only accepts a result whose query equals this one, so a
     * reply to an earlier search is ignored.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The record list shows first; the tip list takes its place once tips arrive.
        setListVisible(true);

        // The local variable shadows the field; its entries are copied into a new field list that
        // the record adapter then holds.
        ArrayList<PositionRecord> records = UserPrefs.getPositionRecords();
        if (records != null) {
            this.records = new ArrayList<>();
            this.records.addAll(records);
            updateRecordList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_search_position;
    }

    private void initView() {
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        locationEdit = (ClearEditText) findViewById(R.id.edit_location);
        locationEdit.addTextChangedListener(this);
        positionRecycler = (RecyclerView) findViewById(R.id.recy_position);
        positionRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordRecycler = (RecyclerView) findViewById(R.id.recy_record);
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));

        cancelText = (TextView) findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
        locationEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a lookup; returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyString = locationEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyString)) {
                        searchTips(keyString);
                    }
                }
                return false;
            }
        });
    }

    public void updatePlaceList() {
        // The first call creates and attaches the adapter; later calls only refresh it, because
        // the adapter reads the shared tips list.
        if (placeAdapter != null && positionRecycler.getAdapter() != null) {
            placeAdapter.notifyDataSetChanged();
        } else {
            placeAdapter = new SearchPlaceAdapter(SearchPositionActivity.this, tips);
            placeAdapter.setListener(SearchPositionActivity.this);
            positionRecycler.setAdapter(placeAdapter);
        }
    }

    public void updateRecordList() {
        // Same pattern as updatePlaceList for records; the only shown caller runs after records
        // has been filled.
        if (recordAdapter != null && recordRecycler.getAdapter() != null) {
            recordAdapter.notifyDataSetChanged();
        } else {
            recordAdapter = new PositionRecordAdapter(SearchPositionActivity.this, records);
            recordAdapter.setListener(SearchPositionActivity.this);
            recordRecycler.setAdapter(recordAdapter);
        }
    }

    protected void searchPoi(String keyString) {
        // An empty category string and the user's city from UserPrefs; a new Query replaces the
        // field each time, which is what the equality check in onPoiSearched compares against.
        query = new PoiSearch.Query(keyString, "", UserPrefs.getCity());
        // Asks for the first page of up to 10 results, though only the first item is used.
        query.setPageSize(10);
        query.setPageNum(0);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // 1000 is treated as success; any other code is passed to showErrorToast.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得搜索到的poiitems有分页数据
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {//搜索poi有结果
                        // Only the first POI is used: it is saved as a record and returned right
                        // away.
                        PoiItem poiItem = poiItems.get(0);
                        saveLocation(null, poiItem);
                        finishWithLocation(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {//搜索无结果，返回搜索关键字的城市信息
                        // The suggestion branch only shows a toast and leaves the screen open.
                        showSuggestedCities(suggestionCities);
                    } else {//无结果
                        ToastUtils.showToast(SearchPositionActivity.this, R.string.no_result);
                    }
                }
            } else {
                // A null result or a result without a query also ends in the no-result toast.
                ToastUtils.showToast(SearchPositionActivity.this, R.string.no_result);
            }
        } else {
            ToastUtils.showErrorToast(this, rcode);
        }
    }

    /**
     * 显示建议城市列表
     */
    private void showSuggestedCities(List<SuggestionCity> suggestionCities) {
        // Builds one toast text with a heading line and one line per suggested city.
        String infomation = "推荐城市\n";
        for (int i = 0; i < suggestionCities.size(); i++) {
            infomation += "城市名称:" + suggestionCities.get(i).getCityName()
                    + "城市区号:" + suggestionCities.get(i).getCityCode() + "城市编码:"
                    + suggestionCities.get(i).getAdCode() + "\n";
        }
        ToastUtils.showToast(SearchPositionActivity.this, infomation);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change of the text fires a tip request; blank text is skipped inside searchTips.
        String newText = s.toString().trim();
        searchTips(newText);
    }

    private void searchTips(String newText) {
        // newText就是输入的提示文字,cityName限制搜索范围--输入文字
        if (!FormatUtils.isBlank(newText)) {
            // 第二个参数传入null或者“”代表全国范围搜索, cityName当前城市
            InputtipsQuery inputQuery = new InputtipsQuery(newText, UserPrefs.getCity());
            // 开辟线程异步请求,获取提示列表
            Inputtips inputTips = new Inputtips(this, inputQuery);
            // Results come back to onGetInputtips on this activity.
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();// 发送提示列表请求
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                this.finish();
                break;
        }
    }

    @Override
    public void onPlaceClick(int position) {
        // position indexes the tips list, which must match what the adapter is currently showing.
        Tip tip = tips.get(position);
        // A tip without coordinates falls back to a POI search by its name; one with coordinates
        // is saved and returned at once.
        if (tip.getPoint() == null) {
            searchPoi(tip.getName());
        } else {
            saveLocation(tip, null);
            finishWithLocation(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
        }
    }

    @Override
    public void onRecordClick(int position) {
        PositionRecord positionRecord = records.get(position);
        if (positionRecord != null) {
            finishWithLocation(positionRecord.getLatitude(), positionRecord.getLongitude());
        }
    }

    private void finishWithLocation(double latitude, double longitude) {
        Intent data = new Intent();
        // The caller reads the chosen point from the "latlng" extra of the result intent.
        data.putExtra("latlng", new LatLng(latitude, longitude));
        setResult(RESULT_OK, data);
        finish();
    }

    private void saveLocation(Tip tip, PoiItem poiItem) {
        // Either argument may be null; each shown caller passes exactly one. The tip branch needs
        // tip.getPoint() to be non-null.
        if (tip != null) {
            UserPrefs.addPositionRecord(new PositionRecord(tip.getName(), tip.getDistrict(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
        }
        if (poiItem != null) {
            // The record stores getAdName and getDirection where the tip branch stores name and
            // district.
            UserPrefs.addPositionRecord(new PositionRecord(poiItem.getAdName(), poiItem.getDirection(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
        }
    }

    private void setListVisible(boolean isShowRecord) {
        // The two lists are exclusive: exactly one is visible at a time.
        recordRecycler.setVisibility(isShowRecord ? View.VISIBLE : View.GONE);
        positionRecycler.setVisibility(isShowRecord ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        if (rCode == 1000) {// 返回搜索结果
            // Removing during a forward loop shifts later tips down, so i-- re-checks the same
            // index; for [A without point, B], A is removed, B moves to 0, and i returns to 0.
            for (int i = 0; i < list.size(); i++) {
                Tip tip = list.get(i);
                if (tip.getPoint() == null) {
                    list.remove(tip);
                    i--;
                }
            }

            // Switches to the tip list even when every tip was filtered out, which leaves an empty
            // list on screen.
            setListVisible(false);
            // Cleared and refilled, rather than reassigned, so the adapter's reference to tips
            // stays valid.
            tips.clear();
            tips.addAll(list);
            updatePlaceList();
        } else {
            ToastUtils.showErrorToast(SearchPositionActivity.this, rCode);
        }
    }
}
