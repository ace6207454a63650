/*
 * Gathers nearby mobile cell identities into a JSON array of objects with the keys MncMcc, LAC,
 * CID, RSSI and MCC. getCellInfos first checks the coarse-location permission and a config switch.
 * It then takes the country code from the network operator and calls getAllCellJson on API 17 and
 * up, or getNeighboringCellJson below that. Only the API 17 path drops cells whose LAC or CID
 * fails isValidCell.
 */
package com.jd.stat.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.stat.common.util.Logger2;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.SecurityUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoCollector {

    /**
     * 获取基站信息
     * 需要定位权限
     */
    @SuppressLint("MissingPermission")
    public static JSONArray getCellInfos(Context context) {
        //权限判断
        if (!PermissionUtils2.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (SecurityUtils.isDebug()) {
                Logger2.log("====> ", "station no permission");
            }
            // A missing permission and a disabled switch both return an empty array, while an
            // exception further down returns null, so callers must handle both outcomes.
            return new JSONArray();
        } else if (!SecurityConfig.getInstance().isStationEnabled()) {
            if (SecurityUtils.isDebug()) {
                Logger2.log("====> ", "station switch close");
            }
            return new JSONArray();
        }
        JSONArray lacCidJsonArray = null;
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String operatorString = tm.getNetworkOperator();
            int mcc = -1;
            // The MCC is the first three characters of the operator string when they are all
            // digits, so "31026" gives 310; an empty or shorter string leaves it at -1.
            if (operatorString.length() >= 3 && TextUtils.isDigitsOnly(operatorString.substring(0, 3))) {
                mcc = Integer.parseInt(operatorString.substring(0, 3));
            }
            // getAllCellInfo is available from API 17, and older devices fall back to the
            // deprecated neighboring-cell list.
            if (Build.VERSION.SDK_INT >= 17) {
                lacCidJsonArray = getAllCellJson(tm, mcc);
            } else {
                lacCidJsonArray = getNeighboringCellJson(tm, mcc);
            }
            return lacCidJsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one JSON object per reported cell and maps each radio type's identity fields onto the
     * shared keys. Only objects that pass isValidCell are added, and a null or empty list gives an
     * empty array.
     */
    @SuppressLint({"MissingPermission", "ObsoleteSdkInt"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static JSONArray getAllCellJson(TelephonyManager tm, int mcc) throws JSONException {
        JSONArray lacCidJsonArray = new JSONArray();
        List<CellInfo> cellInfos = tm.getAllCellInfo();
        if (null == cellInfos || cellInfos.size() == 0) {
            return lacCidJsonArray;
        }
        JSONObject lacCidJson = null;
        for (CellInfo cellInfo : cellInfos) {
            lacCidJson = new JSONObject();
            if (cellInfo instanceof CellInfoCdma) {
                CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                CellIdentityCdma identityCdma = cdma.getCellIdentity();
                // For CDMA, the system ID, network ID and base-station ID stand in for MncMcc, LAC
                // and CID.
                lacCidJson.put("MncMcc", identityCdma.getSystemId());
                lacCidJson.put("LAC", identityCdma.getNetworkId());
                lacCidJson.put("CID", identityCdma.getBasestationId());
                lacCidJson.put("RSSI", cdma.getCellSignalStrength().getCdmaDbm());
            } else if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                CellIdentityGsm identityGsm = cellInfoGsm.getCellIdentity();

                lacCidJson.put("MncMcc", identityGsm.getMnc());
                lacCidJson.put("LAC", identityGsm.getLac());
                lacCidJson.put("CID", identityGsm.getCid());
                lacCidJson.put("RSSI", cellInfoGsm.getCellSignalStrength().getDbm());
            } else if (cellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                CellIdentityLte identityLte = cellInfoLte.getCellIdentity();
                lacCidJson.put("MncMcc", identityLte.getMnc());
                // LTE has no LAC, so the tracking area code fills LAC and the cell identity fills
                // CID.
                lacCidJson.put("LAC", identityLte.getTac());
                lacCidJson.put("CID", identityLte.getCi());
                lacCidJson.put("RSSI", cellInfoLte.getCellSignalStrength().getDbm());
            } else if (Build.VERSION.SDK_INT >= 18) {
                if (cellInfo instanceof CellInfoWcdma) {
                    CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                    CellIdentityWcdma identityWcdma = cellInfoWcdma.getCellIdentity();
                    lacCidJson.put("MncMcc", identityWcdma.getMnc());
                    lacCidJson.put("LAC", identityWcdma.getLac());
                    lacCidJson.put("CID", identityWcdma.getCid());
                    lacCidJson.put("RSSI", cellInfoWcdma.getCellSignalStrength().getDbm());
                }
            }
            // MCC is added to every object, but an object without LAC or CID still fails
            // isValidCell and is dropped.
            lacCidJson.put("MCC", mcc);
            if (isValidCell(lacCidJson)) {
                lacCidJsonArray.put(lacCidJson);
            }
        }
        return lacCidJsonArray;
    }

    /**
     * Accepts a cell only when both LAC and CID are present, non-negative and not
     * Integer.MAX_VALUE, which the platform uses to mark an unavailable field. For example, LAC
     * 4660 with CID 2147483647 is rejected, and a missing key defaults to -1 and is also rejected.
     */
    private static boolean isValidCell(JSONObject cellInfo) {
        int lac = cellInfo.optInt("LAC", -1);
        int cid = cellInfo.optInt("CID", -1);
        return lac >= 0 && lac != Integer.MAX_VALUE && cid >= 0 && cid != Integer.MAX_VALUE;
    }

    /**
     * Builds one object per neighboring cell, with the primary scrambling code stored under
     * MncMcc. These entries skip isValidCell, so every value is kept as reported, and an exception
     * here makes getCellInfos return null.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    private static JSONArray getNeighboringCellJson(TelephonyManager tm, int mcc) throws JSONException {
        JSONArray lacCidJsonArray = new JSONArray();
        JSONObject lacCidJson = null;
        List<NeighboringCellInfo> infos = tm.getNeighboringCellInfo();
        for (NeighboringCellInfo info : infos) {
            lacCidJson = new JSONObject();

            lacCidJson.put("MncMcc", info.getPsc());
            lacCidJson.put("LAC", info.getLac());
            lacCidJson.put("CID", info.getCid());
            lacCidJson.put("RSSI", info.getRssi());
            lacCidJson.put("MCC", mcc);
            lacCidJsonArray.put(lacCidJson);
        }
        return lacCidJsonArray;
    }

}
