/*
 * Logs telephony callbacks and otherwise keeps the default behaviour. Each override formats the
 * event, writes it to the log and calls the PhoneStateListener super method. Callbacks only arrive
 * for the events this listener is registered for with TelephonyManager.listen. No state is kept
 * between calls.
 */
package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.List;

public class UserPhoneStateListener extends PhoneStateListener {

     private Context mContext;
     /**
      * Tag for every log line except the call-state one, which uses "Phone Stats".
      */
     private static String LOG_TAG = "UserPhoneStateListener";
     public UserPhoneStateListener(Context context) {
          mContext = context;
     }
     
     /**
      * A state that matches no case keeps the label "UNKNOWN". Ringing appends the number in
      * parentheses, and a null number prints as "Ringing (null)".
      */
     @Override
     public void onCallStateChanged(int state, String incomingNumber) {
          String stateString = "UNKNOWN";
          switch (state) { 
               case TelephonyManager.CALL_STATE_IDLE:
                    stateString = "IDLE";
                    break;
               case TelephonyManager.CALL_STATE_OFFHOOK:
                    stateString = "Offhook";
                    break;
               case TelephonyManager.CALL_STATE_RINGING:
                    stateString = "Ringing (" + incomingNumber + ")";
                    break;
          }
          Log.i("Phone Stats", "onCallStateChanged " + stateString);
          super.onCallStateChanged(state, incomingNumber);
     }
     
     /**
      * The list is logged through string concatenation, so a null list prints "null".
      */
     @Override
     public void onCellInfoChanged(List<CellInfo> cellInfo) {
          super.onCellInfoChanged(cellInfo);
          Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
     }
     
     /**
      * Dispatches on the concrete subclass to log the GSM or CDMA getters. Any other type is
      * logged only through toString, and a null location throws in that branch.
      */
     @Override
     public void onCellLocationChanged(CellLocation location) {
          super.onCellLocationChanged(location);

          if (location instanceof GsmCellLocation) {
               Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation " + ((GsmCellLocation) location).toString());
               Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation getCid " + ((GsmCellLocation) location).getCid());
               Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation getLac " + ((GsmCellLocation) location).getLac());
               Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation getPsc" + ((GsmCellLocation) location).getPsc());
          }
          else if (location instanceof CdmaCellLocation) {
               Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + ((CdmaCellLocation) location).toString());
               Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getBaseStationId " + ((CdmaCellLocation) location).getBaseStationId());
               Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getBaseStationLatitude " + ((CdmaCellLocation) location).getBaseStationLatitude());
               Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getBaseStationLongitude" + ((CdmaCellLocation) location).getBaseStationLongitude());
               Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getNetworkId " + ((CdmaCellLocation) location).getNetworkId());
               Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getSystemId " + ((CdmaCellLocation) location).getSystemId());
          }
          else Log.i(LOG_TAG, "onCellLocationChanged: " + location.toString());
     }

     /**
      * The five known directions are logged at info level. Any other value is logged at warning
      * level with its raw number.
      */
     @Override
     public void onDataActivity(int direction) {
          super.onDataActivity(direction);

          switch (direction) {
               case TelephonyManager.DATA_ACTIVITY_NONE:
                    Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
                    break;
               case TelephonyManager.DATA_ACTIVITY_IN:
                    Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
                    break;
               case TelephonyManager.DATA_ACTIVITY_OUT:
                    Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
                    break;
               case TelephonyManager.DATA_ACTIVITY_INOUT:
                    Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
                    break;
               case TelephonyManager.DATA_ACTIVITY_DORMANT:
                    Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
                    break;
               default:
                    Log.w(LOG_TAG, "onDataActivity: UNKNOWN " + direction);
                    break;
          }
     }

     /**
      * An unmatched state logs its raw value, such as "Unknown: 7". networkType is accepted but
      * not logged, and super is called with the one-argument overload.
      */
     @Override
     public void onDataConnectionStateChanged(int state, int networkType) {
          String stateString;
          switch(state) {
               case TelephonyManager.DATA_CONNECTED:
                    stateString = "Connected";
                    break;
               case TelephonyManager.DATA_CONNECTING:
                    stateString = "Connecting";
                    break;
               case TelephonyManager.DATA_DISCONNECTED:
                    stateString = "Disconnected";
                    break;
               case TelephonyManager.DATA_SUSPENDED:
                    stateString = "Suspended";
                    break;
               default:
                    stateString = "Unknown: " + state;
                    break;
          }
          super.onDataConnectionStateChanged(state);
          Log.i(LOG_TAG, "onDataConnectionStateChanged " + stateString);
     }

     /**
      * The operator name, numeric code, manual-selection flag and roaming flag are logged before
      * the state. The state switch has no default case, so any other state adds no extra line.
      */
     @Override
     public void onServiceStateChanged(ServiceState serviceState) {
          super.onServiceStateChanged(serviceState);
          Log.i(LOG_TAG, "onServiceStateChanged: " + serviceState.toString());
          Log.i(LOG_TAG, "onServiceStateChanged: getOperatorAlphaLong " + serviceState.getOperatorAlphaLong());
          Log.i(LOG_TAG, "onServiceStateChanged: getOperatorAlphaShort " + serviceState.getOperatorAlphaShort());
          Log.i(LOG_TAG, "onServiceStateChanged: getOperatorNumeric " + serviceState.getOperatorNumeric());
          Log.i(LOG_TAG, "onServiceStateChanged: getIsManualSelection " + serviceState.getIsManualSelection());
          Log.i(LOG_TAG, "onServiceStateChanged: getRoaming " + serviceState.getRoaming());

          switch (serviceState.getState()) {
               case ServiceState.STATE_IN_SERVICE:
                    Log.i(LOG_TAG, "onServiceStateChanged: STATE_IN_SERVICE");
                    break;
               case ServiceState.STATE_OUT_OF_SERVICE:
                    Log.i(LOG_TAG, "onServiceStateChanged: STATE_OUT_OF_SERVICE");
                    break;
               case ServiceState.STATE_EMERGENCY_ONLY:
                    Log.i(LOG_TAG, "onServiceStateChanged: STATE_EMERGENCY_ONLY");
                    break;
               case ServiceState.STATE_POWER_OFF:
                    Log.i(LOG_TAG, "onServiceStateChanged: STATE_POWER_OFF");
                    break;
          }
     }

     /**
      * Logs the raw level, then the percentage computed by setSignalLevel, then calls super.
      */
     @Override
     public void onSignalStrengthChanged(int signalLevel) {
          Log.i(LOG_TAG, "onSignalStrengthChanged " + signalLevel);
          setSignalLevel(signalLevel);
          super.onSignalStrengthChanged(signalLevel);
     }

     /**
      * Scales the level so that 31 is 100 percent, and the cast truncates the result. For example,
      * 15 gives 15 / 31.0 * 100 = 48.39, logged as 48, and 31 gives 100. Nothing is stored: the
      * result is only logged.
      */
     private void setSignalLevel(int signalLevel) {
          double result = (signalLevel / 31.0) * 100;
          Log.i(LOG_TAG, "signalLevel  " + (int)result);
                
     }

     /**
      * Passes straight to super and logs nothing.
      */
     @Override
     public void onMessageWaitingIndicatorChanged(boolean mwi) {
          super.onMessageWaitingIndicatorChanged(mwi);
     }

     /**
      * Passes straight to super and logs nothing.
      */
     @Override
     public void onCallForwardingIndicatorChanged(boolean cfi) {
          super.onCallForwardingIndicatorChanged(cfi);
     }
}
