// Stand-in for the TodayStep step counter library's service interface (an AIDL interface): today's
// steps, and today's record as a JSON array whose last entry holds km and kaluli.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISportStepInterface extends IInterface {

    int getCurrentTimeSportStep() throws RemoteException;

    String getTodaySportStepArray() throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {

        /**
         * The service's interface from its binder, in this process.
         */
        public static ISportStepInterface asInterface(IBinder binder) {
            // A binder from another process gives null in this stub, unlike the AIDL-generated
            // Stub, which wraps it in a proxy.
            return binder instanceof ISportStepInterface ? (ISportStepInterface) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
