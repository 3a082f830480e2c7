/*
 * Shows a Baidu map that follows the device location, and lists nearby places for an attendance
 * check-in. onCreate sets up the SDK, the map, a reverse geocoder and a location client with a 15
 * second scan span. Each location fix updates the map's location layer and starts a reverse
 * geocode. The geocoder listener then rebuilds plist and refreshes ListAdapter. plist is shared by
 * that listener, the adapter and onItemClick, so each row position maps straight onto its entry.
 * Tapping a row asks for confirmation, starts an AttendanceInsertTask with the place text and
 * shows the outcome in a toast.
 */
package com.quaralia.cmp.kaoqin.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quaralia.cmp.kaoqin.checkin.AttendanceInsertTask;
import com.quaralia.cmp.kaoqin.model.PoiModel;
import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CMPKaoqinActivty extends MOABaseActivity implements AdapterView.OnItemClickListener {
    /* 百度地图 */
    MapView mMapView = null;
    // 地图控制器
    BaiduMap mBaiduMap;
    // 定位相关
    LocationClient mLocClient;
    // 是否首次定位
    boolean isFirstLoc = true;
    // 定位图层显示模式
    private LocationMode mCurrentMode;
    // 自定义图标
    BitmapDescriptor mCurrentMarker;

    // 编码管理器
    GeoCoder mSearch;
    ListAdapter adapter = new ListAdapter();
    /**
     * These are the current candidate places. Each reverse-geocode result replaces them all, and
     * ListAdapter and onItemClick read them by position.
     */
    List<PoiModel> plist = new ArrayList<PoiModel>();
    /**
     * onCreate dereferences this view, so the injector must have bound it before the listener and
     * adapter are set.
     */
    @InjectView(R.id.poiList)
    ListView poiList;

    /**
     * Both listeners are created with the activity and registered in onCreate. As inner classes
     * they can reach the map, the geocoder, plist and the adapter.
     */
    MyLocationListenner myLocationListenner = new MyLocationListenner();
    MyOnGetGeoCoderResultListener myOnGetGeoCoderResultListener = new MyOnGetGeoCoderResultListener();

    // 隐藏系统自带的缩放
    public void hideZoomControl() {
        // Scans only the MapView's direct children and hides the first ZoomControls found, so
        // mMapView must already be assigned.
        int childCount = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

        // The SDK initialisation above has to come first, because this layout inflates the
        // MapView.
        setLayout(R.layout.cmp_kaoqin_activity);
        // The right bar button opens today's records through onNBRight.
        getNbBar().nbRightText.setText("今日记录");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        poiList.setOnItemClickListener(this);
        poiList.setAdapter(adapter);

        /* 地图初始化 */
        mMapView = (MapView) findViewById(R.id.bmapView);
        // 百度地图
        mBaiduMap = mMapView.getMap();
        // 隐藏缩放控制器
        hideZoomControl();
        // 构建地址编码管理器，接收地址转换坐标结果反馈函数。
        mSearch = GeoCoder.newInstance();
        // 地址编码监听器，设置地址编码管理器监听器
        mSearch.setOnGetGeoCodeResultListener(myOnGetGeoCoderResultListener);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位客户端
        mLocClient = new LocationClient(this);
        // 注册定位监听，接收定位结果。
        mLocClient.registerLocationListener(myLocationListenner);
        // 定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 15 * 1000 = 15000 ms. Each fix also triggers a reverse geocode, so
        // the place list refreshes at about that rate.
        option.setScanSpan(15 * 1000);
        // 设置定位参数
        mLocClient.setLocOption(option);
        mLocClient.start();// 开启定位SDK
        // 声明LocationMode，FOLLOWING代表定位跟随默认
        mCurrentMode = LocationMode.FOLLOWING;
        // 修改定位数据后刷新图层生效
        mBaiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
    }

    // 定位监听
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // onDestroy nulls mMapView, so a fix that arrives after destruction is dropped here.
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // isFirstLoc makes only the first fix zoom to level 16 and centre on the position.
            // Later fixes skip this block and only update the marker and the place list.
            if (isFirstLoc) {
                isFirstLoc = false;
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLng(ll));
            }
            // The places around this fix arrive asynchronously in onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the map view is destroyed, so no later fix reaches a
        // destroyed map.
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mSearch.destroy();
    }

    // 地址编码监听器
    public class MyOnGetGeoCoderResultListener
            implements
            OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
        }

        /**
         * Java string concatenation would render a null part as the text null, so a missing
         * address part becomes an empty string.
         */
        public String getNotNull(String s) {
            if (s == null)
                return "";
            return s;
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null result leaves plist and the list unchanged.
            if (result != null) {

                // plist is cleared first so the list shows only places around the latest fix.
                plist.clear();
                if (result.getPoiList() != null
                        && result.getPoiList().size() > 0) {
                    // Each nearby POI becomes one row, with its address as street and its name
                    // (null read as empty) as poiName.
                    for (PoiInfo pi : result.getPoiList()) {
                        PoiModel pm = new PoiModel();
                        pm.street = pi.address;
                        pm.poiName = (pi.name == null ? "" : pi.name);
                        plist.add(pm);
                    }
                } else {
                    // With no POIs and no address detail, the list is refreshed and shows empty.
                    if (result.getAddressDetail() == null) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    PoiModel pm = new PoiModel();
                    pm.street = "";
                    // The fallback is a single row built from the address parts. For example,
                    // province A, null city, district C and street D give poiName ACD with an
                    // empty street.
                    pm.poiName = getNotNull(
                            result.getAddressDetail().province)
                            + getNotNull(result.getAddressDetail().city)
                            + getNotNull(
                                    result.getAddressDetail().district)
                            + getNotNull(
                                    result.getAddressDetail().street);
                    plist.add(pm);
                }
                for (PoiModel poi : plist) {
                    Log.i("Poi", poi.poiName + ":" + poi.street);
                }
                // Notifying after plist changes makes the ListView re-read getCount and rebind its
                // rows.
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes plist directly, because ListAdapter renders plist in the same order.
        PoiModel poiModel = plist.get(position);
        // For example, street S and poiName N give SN附近. This text is shown in the dialog and sent
        // as the check-in location.
        final String s = poiModel.street + poiModel.poiName + "附近";
        new AlertDialog.Builder(getContext()).setTitle("位置").setMessage(s)
                .setPositiveButton("签到", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The loading indicator stays up until the task's refresh callback runs.
                        showLoading();
                        AttendanceInsertTask insertTask = new AttendanceInsertTask();
                        insertTask.attendLocation = s;
                        insertTask.refreshHandler = new RefreshCallback() {

                            @Override
                            public void refresh(Object obj) {
                                hideLoading();
                                // The callback's object is cast to Boolean: true shows the success
                                // toast, false the failure toast.
                                if ((Boolean) obj)
                                    ToastUtils.showToast(getContext(), "签到成功");
                                else
                                    ToastUtils.showToast(getContext(), "签到失败");

                            }
                        };
                        // The task starts only after its location text and callback are set.
                        insertTask.start();
                    }
                }).setNegativeButton("取消", null).create().show();

    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows plist, so notifying after each rebuild resizes the list.
            return plist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * The holder caches a row's two text views, so recycled rows skip findViewById.
         */
        class ViewHolder {
            public TextView tvDispName;
            public TextView tvCarNumber;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            LayoutInflater layoutInflater = LayoutInflater
                    .from(getContext());
            // A new row is inflated and its holder stored as the view's tag. A recycled row reuses
            // the holder from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.cmp_carquery_adapter, null);
                holder.tvDispName = (TextView) convertView
                        .findViewById(R.id.tvDispName);
                holder.tvCarNumber = (TextView) convertView
                        .findViewById(R.id.tvCarNumber);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // poiName goes into tvDispName and street into tvCarNumber.
            holder.tvDispName.setText(plist.get(position).poiName);
            holder.tvCarNumber.setText(plist.get(position).street);

            return convertView;
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // Opens the generic content activity, naming the record fragment by its fully qualified
        // class name and reusing the bar button's title.
        Intent intent = new Intent(getActivity(),
                FrmCaseContentActivity.class);
        intent.putExtra("fragment",
                "com.quaralia.cmp.kaoqin.frags.CMPKaoqinRecordFragment");
        intent.putExtra("viewtitle", "今日记录");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Baidu MapView has to follow the activity's pause, and onResume below resumes it to
        // match.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
}
