/*
 * Wraps a Google Maps view that shows the aircraft and its home point, and changes its gestures,
 * marker icons and zoom according to a display mode. After inflation it requests the map
 * asynchronously. onMapReady configures the map, creates both markers hidden, and hands the map to
 * every registered map tool. A location client, connected and disconnected through onStart and
 * onStop, feeds the user's position, while updateDroneState stores the home and aircraft positions
 * and posts marker updates to the view's thread. The camera centers once, on the first position
 * that becomes available, and setCurrentMode applies each mode change and starts or finishes
 * geofence editing.
 */
package com.daltator.dji.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.daltator.dji.controller.Geofence;
import com.daltator.dji.map.MapToolInterface;

import dji.sdk.api.MainController.DJIMainControllerSystemState;

import java.util.Vector;

public class MapView extends com.google.android.gms.maps.MapView implements OnMapReadyCallback {
    private static final String TAG = "MapView";


    /**
     * COLLAPSING and EXPANDING are transitional. COLLAPSING only freezes gestures, while EXPANDING
     * hides both markers, and updateMapMarkers keeps them hidden for as long as the mode stays
     * EXPANDING.
     */
    public static enum Mode {
        COLLAPSED, COLLAPSING, EXPANDING, BROWSE, GEOFENCE, SPLINE
    }

    // The current zoom level is obtained from getCameraPosition().zoom.
    private static final float COLLAPSED_ZOOM_LEVEL = 19f;
    /**
     * Also acts as a minimum zoom when centering: zoomAndMoveMap keeps a closer current zoom, so a
     * camera at 20 stays at 20, while one at 5 becomes 18.
     */
    private static final float BROWSE_ZOOM_LEVEL = 18f;

    /**
     * Also appended to mMapTools by setGeofence. In GEOFENCE mode it receives touches, projection
     * changes and camera changes, and it is told when editing starts and finishes.
     */
    private Geofence mGeofence;

    /**
     * Each tool gets the map only in onMapReady, and gets onUpdateMarkers on every posted drone
     * update.
     */
    private Vector<MapToolInterface> mMapTools = new Vector<MapToolInterface>();

    private GoogleMap mGoogleMap;
    private ConnectivityManager mConnectivityManager;

    /**
     * Set only inside the settings result callback, so later reconnections skip the check once a
     * result has arrived.
     */
    private boolean mLocationSettingsChecked = false;

    /**
     * Set by every camera change and by animated moves, and cleared by mResetCameraMovingFlag.
     * While it is true, onInterceptTouchEvent ignores touches.
     */
    private boolean mIsCameraMoving = false;


    /**
     * Null when the home check fails or the aircraft has no GPS lock. Both are rewritten on every
     * updateDroneState call, under the view's lock.
     */
    private LatLng mHomePosition;
    private LatLng mDronePosition;

    /**
     * The large icons are applied in BROWSE mode and the small ones in COLLAPSED mode. Markers are
     * created with the small icons.
     */
    private BitmapDescriptor mHomeMarkerImageLarge;
    private BitmapDescriptor mDroneMarkerImageLarge;

    private BitmapDescriptor mHomeMarkerImageSmall;
    private BitmapDescriptor mDroneMarkerImageSmall;

    /**
     * Null until onMapReady creates them. Every use sits behind a check that mGoogleMap is
     * non-null, and the markers are assigned after it inside onMapReady.
     */
    private Marker mDroneMarker;
    private Marker mHomeMarker;

    /**
     * The latest fused location. It is cleared on suspension, on connection failure and on a null
     * fix. centerOnMyLocation uses it only when there is no aircraft position.
     */
    private LatLng mUserPosition;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Inflated once in init and returned for every marker, so the drone marker's shown info window
     * takes no space.
     */
    private View mZeroDimensionInfoWindow;

    /**
     * Becomes true once centerOnMyLocation succeeds. Until then every location fix and drone
     * update retries the centering, and the COLLAPSED and EXPANDING modes do not change the zoom.
     */
    private boolean mCameraPositionInitialized = false;

    /**
     * Read only by setCurrentMode, to finish geofence editing when the view leaves GEOFENCE mode.
     */
    private Mode mPreviousMode = Mode.BROWSE;
    private Mode mCurrentMode = Mode.BROWSE;
    /**
     * Limits the missing-network warning to the first switch into BROWSE mode for this view.
     */
    private boolean mMobileConnectionChecked = false;

    Runnable mResetCameraMovingFlag = new Runnable () {
        public void run() {
            mIsCameraMoving = false;
        }
    };

    GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition ncp) {
            Log.d(TAG, "Camera change");
            // Removing the pending reset before reposting it clears the flag 500 ms after the last
            // camera change, not the first. For example, changes at 0 ms and 300 ms clear the flag
            // at 800 ms.
            removeCallbacks(mResetCameraMovingFlag);
            mIsCameraMoving = true;
            postDelayed(mResetCameraMovingFlag, 500);

            if (mCurrentMode == Mode.GEOFENCE) {
                // The geofence receives the fresh projection before the camera position.
                mGeofence.onProjectionChange(mGoogleMap.getProjection());
                mGeofence.onCameraChange(ncp);
            }
            else if (mCurrentMode == Mode.SPLINE) {
            }
        }
    };

    GoogleApiClient.ConnectionCallbacks mGoogleApiConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {
            Log.d(TAG, "location API client ready");

            // The same request, high accuracy every 5000 ms, drives both the settings check and
            // the updates requested below.
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(5000);

            if (! mLocationSettingsChecked) { // Only check or present UI once
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                     .addLocationRequest(locationRequest)
                     .setAlwaysShow(true);

                // The check is asynchronous. Location updates are requested below without waiting
                // for its result.
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                                builder.build());

                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        mLocationSettingsChecked = true;
                        Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Requires the view's context to be an Activity. The outcome
                                    // of the settings dialog is delivered to that Activity with
                                    // request code 1.
                                    status.startResolutionForResult((Activity) getContext(), 1);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            // Requested again on every connection, including reconnections after onStop and
            // onStart.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, mLocationListener);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // Updates can be removed only through a connected client, so removal is skipped
            // otherwise. The stale position is dropped either way.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
            }
            mUserPosition = null;
        }
    };

    GoogleApiClient.OnConnectionFailedListener mGoogleApiConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // Never connected, so no updates were requested; removing them would throw.
            mUserPosition = null;
        }
    };

    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                mUserPosition = null;
            }
            else {
                mUserPosition = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // Centering is retried on every fix until one succeeds. The flag then latches true and
            // is never reset here.
            if (! mCameraPositionInitialized) {
                mCameraPositionInitialized = centerOnMyLocation(false, false);
            }
        }
    };

    GoogleMap.InfoWindowAdapter mInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        public View getInfoWindow(Marker marker) {
            return mZeroDimensionInfoWindow;
        } // zero-dimension bubble over the drone marker

        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    GoogleMap.OnMarkerClickListener mOnMarkerClickListener = new GoogleMap.OnMarkerClickListener() {
        // Returning true suppresses the map's default tap handling, which would move the camera to
        // the marker and open its info window.
        public boolean onMarkerClick(Marker marker) {
            // eat event
            return true;
        }
    };

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. It builds the location client without connecting it, so
     * nothing is received until onStart is called.
     */
    private void init(Context context) {
        Log.d(TAG, "init");

        LayoutInflater layoutInflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mZeroDimensionInfoWindow = layoutInflater.inflate(R.layout.zero_dimension_info_window, null);

        mGoogleApiClient = new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(mGoogleApiConnectionCallbacks)
            .addOnConnectionFailedListener(mGoogleApiConnectionFailedListener)
            .addApi(LocationServices.API)
            .build();

        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The map is handed to tools only in onMapReady, so a fence set after the map is ready does
     * not get the map here.
     */
    public void setGeofence(Geofence fence) {
        mGeofence = fence;
        mMapTools.add(mGeofence);
    }

    public void onStart() {
        mGoogleApiClient.connect();
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The map is requested only after inflation. onMapReady runs later, and until then
        // mGoogleMap is null and most methods do nothing.
        getMapAsync(this);
    }

    synchronized public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "map ready");
        mGoogleMap = googleMap;

        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mGoogleMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mGoogleMap.setOnCameraChangeListener(mOnCameraChangeListener);
        mGoogleMap.setInfoWindowAdapter(mInfoWindowAdapter);

        // Shows a world-scale view until a known position lets centerOnMyLocation move the camera.
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(2));

        mDroneMarkerImageLarge = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.drone_marker_large));
        mDroneMarkerImageSmall = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.drone_marker_small));

        mHomeMarkerImageLarge = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.home_marker_large));
        mHomeMarkerImageSmall = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.home_marker_small));

        // The marker starts hidden at (0,0) and stays hidden until updateMapMarkers receives a
        // position. The centered anchor and flat rendering let the yaw rotation turn it about its
        // middle against the map.
        mDroneMarker = mGoogleMap.addMarker(
            new MarkerOptions()
                .icon(mDroneMarkerImageSmall)
                .position(new LatLng(0, 0))
                .rotation(0)
                .anchor(.5f, .5f)
                .draggable(false)
                .flat(true)
                .visible(false)
        );

        mHomeMarker = mGoogleMap.addMarker(
            new MarkerOptions()
                .icon(mHomeMarkerImageSmall)
                .position(new LatLng(0, 0))
                .anchor(.5f, .5f)
                .draggable(false)
                .flat(true)
                .visible(false)
        );

        UiSettings uiSet = mGoogleMap.getUiSettings();
        uiSet.setMyLocationButtonEnabled(false);
        uiSet.setZoomControlsEnabled(false);
        uiSet.setTiltGesturesEnabled(false);
        uiSet.setRotateGesturesEnabled(false);
        uiSet.setCompassEnabled(false);
        mGoogleMap.setIndoorEnabled(false);

        // The appearance is applied here because setCurrentMode skips it while the map is null, so
        // a mode chosen earlier takes effect only now.
        setMapAppearanceFromMode();

        // This fails harmlessly if no position is known yet. The location listener and drone
        // updates retry it.
        mCameraPositionInitialized = centerOnMyLocation(false, false);

        // Reintialize map tools
        for (MapToolInterface mapTool : mMapTools) {
            mapTool.setGoogleMap(mGoogleMap);
        }
    }

    /**
     * Does nothing before the map is ready. A mode only changes the settings it names, so
     * EXPANDING keeps whatever gesture settings the previous mode left.
     */
    private void setMapAppearanceFromMode() {
        if (mGoogleMap != null) {
            UiSettings uiSettings = mGoogleMap.getUiSettings();

            switch (mCurrentMode) {
                case COLLAPSING:
                    uiSettings.setZoomGesturesEnabled(false);
                    uiSettings.setScrollGesturesEnabled(false);
                    break;
                case COLLAPSED:
                    uiSettings.setZoomGesturesEnabled(false);
                    mGoogleMap.setMyLocationEnabled(true);
                    uiSettings.setScrollGesturesEnabled(false);
                    mHomeMarker.setIcon(mHomeMarkerImageSmall);
                    mDroneMarker.setIcon(mDroneMarkerImageSmall);
                    // Skipped before the first centering, which sets its own zoom through
                    // zoomAndMoveMap.
                    if (mCameraPositionInitialized) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(COLLAPSED_ZOOM_LEVEL));
                    }
                    break;
                case EXPANDING:
                    mGoogleMap.setMyLocationEnabled(false);
                    mHomeMarker.setVisible(false);
                    mDroneMarker.setVisible(false);
                    if (mCameraPositionInitialized) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(BROWSE_ZOOM_LEVEL));
                    }
                    break;
                case BROWSE:
                    uiSettings.setZoomGesturesEnabled(true);
                    mGoogleMap.setMyLocationEnabled(true);
                    uiSettings.setScrollGesturesEnabled(true);
                    mHomeMarker.setIcon(mHomeMarkerImageLarge);
                    mDroneMarker.setIcon(mDroneMarkerImageLarge);
                    break;
                case GEOFENCE:
                    uiSettings.setZoomGesturesEnabled(false);
                    uiSettings.setScrollGesturesEnabled(false);
                    break;
                case SPLINE:
                    uiSettings.setZoomGesturesEnabled(false);
                    uiSettings.setScrollGesturesEnabled(false);
                    break;
            }
        }
    }

    /**
     * Positions are stored immediately under the view's lock. Marker and tool updates are posted
     * to the view's thread and run only once the map exists.
     */
    synchronized public void updateDroneState(final DJIMainControllerSystemState state) {
        if (Utility.isHomeLocationValid(state)) {
            mHomePosition = new LatLng(state.homeLocationLatitude, state.homeLocationLongitude);
        }
        else {
            mHomePosition = null;
        }

        if (Utility.isDroneGPSLocked(state)) {
            mDronePosition = new LatLng(state.droneLocationLatitude, state.droneLocationLongitude);
        }
        else {
            mDronePosition = null;
        }

        // Before the map is ready, the positions are still kept, so onMapReady can center on them.
        if (mGoogleMap != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (MapToolInterface mapTool : mMapTools) {
                        mapTool.onUpdateMarkers();
                    }
                    // The yaw becomes the drone marker's rotation, in degrees, unchanged.
                    updateMapMarkers(state.yaw);
                    if (! mCameraPositionInitialized) {
                        mCameraPositionInitialized = centerOnMyLocation(false, false);
                    }
                }
            });
        }
    }

    synchronized private void updateMapMarkers(double aircraftYaw) {
        if (mGoogleMap != null) {
            if (mHomePosition != null) {
                mHomeMarker.setPosition(mHomePosition);
                // Stays hidden during EXPANDING, matching setMapAppearanceFromMode, and reappears
                // on the first update after the mode changes.
                if (mCurrentMode != Mode.EXPANDING) {
                    mHomeMarker.setVisible(true);
                }
            }
            else {
                mHomeMarker.setVisible(false);
            }

            if (mDronePosition != null) {
                mDroneMarker.setRotation((float) aircraftYaw);
                mDroneMarker.setPosition(mDronePosition);
                if (mCurrentMode != Mode.EXPANDING) {
                    mDroneMarker.setVisible(true);
                    // Shows the zero-dimension window from mInfoWindowAdapter on the drone marker.
                    mDroneMarker.showInfoWindow();
                }
            }
            else {
                mDroneMarker.setVisible(false);
            }

            // In COLLAPSED mode the camera follows the aircraft on each update and keeps the
            // current zoom.
            if (mDronePosition != null && mCurrentMode == Mode.COLLAPSED) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mDronePosition));
            }

        }
    }

    /**
     * Always returns false, so the map itself still receives every touch. The geofence only
     * observes touches, and only when the camera has been still for 500 ms.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mGoogleMap != null) {
            if (mIsCameraMoving) {
                Log.d(TAG, "Camera is moving, ignoring touch");
                return false;
            } else if (mCurrentMode == Mode.GEOFENCE) {
                mGeofence.onTouchEvent(event);
            } else if (mCurrentMode == Mode.SPLINE) {
            }
        }
        return false;
    }

    synchronized public Mode getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * Setting the current mode again does nothing. Otherwise the order is: apply the appearance,
     * start editing in the new mode, then finish editing in the previous mode.
     */
    synchronized public void setCurrentMode(Mode mode) {
        if (mode != mCurrentMode) {
            mPreviousMode = mCurrentMode;
            mCurrentMode = mode;

            // At startup when switching to BROWSE mode, warn user if
            // mobile internet isn't available.
            if (mCurrentMode == Mode.BROWSE && !mMobileConnectionChecked) {
                mMobileConnectionChecked = true;
                // A device without a mobile network can return null here, and that case triggers
                // the same warning as a disconnected network.
                NetworkInfo mobileNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetInfo == null || !mobileNetInfo.isConnected()) {
                    ToastManager.showToast("No mobile network detected.\nCache map with internet connection.", Toast.LENGTH_LONG);
                }
            }

            if (mGoogleMap != null) {
                setMapAppearanceFromMode();

                if (mCurrentMode == Mode.GEOFENCE) {
                    mGeofence.onStartEdit();
                    mGeofence.onProjectionChange(mGoogleMap.getProjection());
                }
                else if (mCurrentMode == Mode.SPLINE) {
                }

                if (mPreviousMode == Mode.GEOFENCE) {
                    mGeofence.onFinishEdit();
                }
                else if (mPreviousMode == Mode.SPLINE) {
                }
            }
        }
    }

    /**
     * Prefers the aircraft position over the user's. Returns false when the map is not ready or
     * neither position is known, and shows a toast only if asked to.
     */
    synchronized public boolean centerOnMyLocation(boolean animate, boolean showToastOnFailure) {
        boolean success = false;
        if (mGoogleMap != null) {
            LatLng myLoc = null;
            if (mDronePosition != null) {
                myLoc = mDronePosition;
            }
            else if (mUserPosition != null) {
                myLoc = mUserPosition;
            }

            if (myLoc != null) {
                // With noZooming set, the camera zooms in to level 18 if it is farther out, but
                // never zooms out.
                zoomAndMoveMap(BROWSE_ZOOM_LEVEL, myLoc, true, animate);
                success = true;
            }
            else if (showToastOnFailure) {
                ToastManager.showToast("No user or aircraft location available", Toast.LENGTH_LONG);
            }
        }
        return success;
    }

    /**
     * A null target keeps the current camera target. When noZooming is set, the larger of the
     * current zoom and newZoom wins.
     */
    private void zoomAndMoveMap(float newZoom, LatLng newTarget, boolean noZooming, boolean animated) {
        if (mGoogleMap != null) {
            if (newTarget == null) {
                newTarget = mGoogleMap.getCameraPosition().target;
            }

            if (noZooming) {
                float currentZoom = mGoogleMap.getCameraPosition().zoom;
                if (currentZoom > newZoom) {
                    newZoom = currentZoom;
                }
            }

            if (animated) {
                // Set before the animation starts, so touches are ignored at once. The
                // camera-change debounce clears the flag 500 ms after the last frame.
                mIsCameraMoving = true;
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newTarget, newZoom));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newTarget, newZoom));
            }
        }
    }
}
