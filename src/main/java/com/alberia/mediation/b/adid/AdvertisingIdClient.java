/*
 * Reads the Google advertising id and the limit-ad-tracking flag by binding to the Google Play
 * services identifier service and calling it over raw Binder transactions. getAdvertisingInfo
 * binds with an AdServiceConnection, whose one-slot queue hands the binder from the connection
 * callback to the waiting caller thread. It then wraps the binder in AdvertisingIdService, makes
 * two transactions and unbinds. The call blocks, so it must run off the main thread, and it throws
 * on bind failure, on timeout or on remote errors.
 */
package com.alberia.mediation.b.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class AdvertisingIdClient {
    public AdvertisingIdClient() {
    }

    public static AdvertisingIdClient.AdvertisingInfo getAdvertisingInfo(Context context) throws Exception {
        // Required because the method blocks until onServiceConnected runs, and Android delivers
        // that callback on the main thread, so waiting there would stall it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        // A false return means no binding was made, so the code goes straight to the IOException
        // and does not unbind.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Guards single use of the connection's queue; a fresh connection is made on each
                // call, and the flag is set before waiting.
                if (connection.binderTaken) {
                    throw new IllegalStateException();
                }

                connection.binderTaken = true;
                // Waits up to ten seconds for onServiceConnected to deliver the binder through the
                // one-slot queue; poll returns null on timeout.
                IBinder binder = connection.binderQueue.poll(10, TimeUnit.SECONDS);
                if (binder == null) {
                    throw new TimeoutException("Google Play connection timed out");
                }
                // Makes two separate transactions, the id first and then the flag; a
                // RemoteException from either propagates after the finally block unbinds.
                AdvertisingIdService service = new AdvertisingIdService(binder);
                return new AdvertisingIdClient.AdvertisingInfo(service.fetchAdvertisingId(), service.fetchLimitAdTracking());
            } finally {
                // Runs on every exit after a successful bind, including a timeout or a remote
                // error.
                context.unbindService(connection);
            }
        }
        throw new IOException("Google Play connection failed");
    }

    /**
     * Immutable result pair; only the id is public, and the flag can be read only through a
     * private getter.
     */
    public static final class AdvertisingInfo {
        public final String advertisingId;
        private final boolean limitAdTracking;

        AdvertisingInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }

        private String getAdvertisingId() {
            return this.advertisingId;
        }

        private boolean getLimitAdTracking() {
            return this.limitAdTracking;
        }
    }

    /**
     * Hand-written client proxy for the identifier service: each call writes the interface token,
     * transacts a method code and reads the reply.
     */
    static final class AdvertisingIdService implements IInterface {
        private IBinder binder;

        public AdvertisingIdService(IBinder binder) {
            this.binder = binder;
        }

        public final IBinder asBinder() {
            return this.binder;
        }

        public final String fetchAdvertisingId() throws RemoteException {
            // Both parcels come from the system pool and are recycled in finally, even when
            // transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply, before the result
                // is read.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        public final boolean fetchLimitAdTracking() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Sends an extra int argument with code 2; the int in the reply counts as true
                // when it is nonzero.
                data.writeInt(1);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                result = reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }

            return result;
        }
    }

    static final class AdServiceConnection implements ServiceConnection {
        /**
         * Has capacity one: the binder from the connection callback waits here until the caller
         * takes it, and a second put would block while the slot is full.
         */
        final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        /**
         * Marks that a thread has claimed the queued binder; both getAdvertisingInfo and
         * takeBinder throw IllegalStateException if it is already set.
         */
        boolean binderTaken = false;

        private AdServiceConnection() {
        }

        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // An interrupt during put drops the binder, and the waiting caller then times out.
                this.binderQueue.put(binder);
            } catch (InterruptedException e) {
            }

        }

        public final void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Blocking alternative to the timed poll in getAdvertisingInfo: it waits with no time
         * limit for the binder.
         */
        private IBinder takeBinder() throws InterruptedException {
            if (this.binderTaken) {
                throw new IllegalStateException();
            } else {
                this.binderTaken = true;
                return this.binderQueue.take();
            }
        }
    }
}
