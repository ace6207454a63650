/*
 * Written by hand in the form the aidl tool generates, from:
 * import jd.cdyjy.jimcore.core.push.AIDLClientReceiver;
 * import jd.cdyjy.jimcore.core.push.IPCWrappedData;
 * interface AIDLServerCore {
 *     void registerReceiverClient(AIDLClientReceiver client);
 *     long syncTimeDiff();
 *     String getCert();
 *     int getCoreState();
 *     void updateMySetting(in IPCWrappedData setting);
 *     void getErpDetailInfo(String erp, boolean showToast, String doubleMsgId, boolean openSession, boolean fromSms);
 *     void getErpDetailInfo2(in List<String> erps, boolean showToast, String doubleMsgId, boolean openSession, boolean fromSms);
 *     void cancelNotification(int id);
 *     void showMainUI(boolean show);
 *     void openSessionDlg(String userid, String chattype);
 *     void copyDatabase();
 *     void syncDbCacheContactInfo(String uid);
 *     void syncDbCacheRecentContacts(String uid);
 *     void updateContactOpt(String userid, boolean opt, int type);
 *     int getConnectErrorTime();
 * }
 */
package jd.cdyjy.jimcore.core.push;

/** The core service as the screens' process calls it (BinderProxyClient). */
public interface AIDLServerCore extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements jd.cdyjy.jimcore.core.push.AIDLServerCore {
        /**
         * DESCRIPTOR is sent as the token by every Proxy call and checked by each case of
         * onTransact. The core's process and the screens' process must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "jd.cdyjy.jimcore.core.push.AIDLServerCore";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Filing this object under DESCRIPTOR lets queryLocalInterface find it. A caller in
            // the core's own process then gets the object directly, and its calls run as plain
            // method calls without parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an jd.cdyjy.jimcore.core.push.AIDLServerCore interface,
         * generating a proxy if needed.
         */
        public static jd.cdyjy.jimcore.core.push.AIDLServerCore asInterface(android.os.IBinder obj) {
            // A null binder, for example before the service is bound, gives null rather than a
            // proxy.
            if ((obj == null)) {
                return null;
            }
            // A binder from another process is not found locally here, so a Proxy is built to
            // carry calls to it.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof jd.cdyjy.jimcore.core.push.AIDLServerCore))) {
                return ((jd.cdyjy.jimcore.core.push.AIDLServerCore) iin);
            }
            return new jd.cdyjy.jimcore.core.push.AIDLServerCore.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case reads arguments in the order its Proxy method writes them, calls the
            // implementation, and writes the no-exception header before any result. Both sides
            // must change together.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerReceiverClient: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder. asInterface wraps it in an
                    // AIDLClientReceiver proxy, or returns the object itself within one process,
                    // so the implementation can later call back into the screens' process. A null
                    // binder gives null.
                    jd.cdyjy.jimcore.core.push.AIDLClientReceiver _arg0 = jd.cdyjy.jimcore.core.push.AIDLClientReceiver.Stub.asInterface(data.readStrongBinder());
                    this.registerReceiverClient(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncTimeDiff: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after the no-exception header because the Proxy reads
                    // the header first with readException and only then readLong.
                    long _result = this.syncTimeDiff();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getCert: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getCert();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCoreState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCoreState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateMySetting: {
                    data.enforceInterface(DESCRIPTOR);
                    jd.cdyjy.jimcore.core.push.IPCWrappedData _arg0;
                    // A leading int flags whether a setting follows. The Proxy writes 0 when it
                    // was given null, and then no body follows, so null arrives as null.
                    if ((0 != data.readInt())) {
                        // CREATOR rebuilds the object by reading the fields back in the order
                        // IPCWrappedData.writeToParcel wrote them.
                        _arg0 = jd.cdyjy.jimcore.core.push.IPCWrappedData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateMySetting(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getErpDetailInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // The five arguments arrive as string, int, string, int, int. Each boolean is
                    // true for any nonzero int; for example the Proxy writes 1 for showToast true.
                    boolean _arg1 = (0 != data.readInt());
                    java.lang.String _arg2 = data.readString();
                    boolean _arg3 = (0 != data.readInt());
                    boolean _arg4 = (0 != data.readInt());
                    this.getErpDetailInfo(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getErpDetailInfo2: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList reads the count and strings that writeStringList
                    // wrote. A null list arrives as null, not as an empty list.
                    java.util.List<java.lang.String> _arg0 = data.createStringArrayList();
                    boolean _arg1 = (0 != data.readInt());
                    java.lang.String _arg2 = data.readString();
                    boolean _arg3 = (0 != data.readInt());
                    boolean _arg4 = (0 != data.readInt());
                    this.getErpDetailInfo2(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.cancelNotification(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showMainUI: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag comes as 1 or 0 from the Proxy; any nonzero value reads as true.
                    boolean _arg0 = (0 != data.readInt());
                    this.showMainUI(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openSessionDlg: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    this.openSessionDlg(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_copyDatabase: {
                    data.enforceInterface(DESCRIPTOR);
                    this.copyDatabase();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncDbCacheContactInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.syncDbCacheContactInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncDbCacheRecentContacts: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.syncDbCacheRecentContacts(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateContactOpt: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    // type is read after the boolean, matching the Proxy, which writes userid,
                    // then opt as 1 or 0, then type.
                    int _arg2 = data.readInt();
                    this.updateContactOpt(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectErrorTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result follows the no-exception header in the reply.
                    int _result = this.getConnectErrorTime();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Codes not listed above go to Binder's handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy is used when the core's binder lives in another process. Each method packs its
         * arguments, waits on transact, and unpacks the reply.
         */
        private static class Proxy implements jd.cdyjy.jimcore.core.push.AIDLServerCore {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerReceiverClient(jd.cdyjy.jimcore.core.push.AIDLClientReceiver client) throws android.os.RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact
                // throws because the core's process has died.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The client is sent as its binder. For a Stub that is the object itself, so
                    // the core gets a reference through which it can call back into this process.
                    // A null client sends a null binder.
                    _data.writeStrongBinder(((((client) != null)) ? (client.asBinder()) : (null)));
                    // Flags 0 make a two-way call: the thread waits until the core's onTransact
                    // has returned, so a call on the main thread holds it for that time.
                    mRemote.transact(Stub.TRANSACTION_registerReceiverClient, _data, _reply, 0);
                    // readException throws here any exception the core reported in the reply; on
                    // success it only consumes the header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long syncTimeDiff() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncTimeDiff, _data, _reply, 0);
                    _reply.readException();
                    // The long is read before finally recycles the reply, and it is returned only
                    // after the parcels are back in the pool.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getCert() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCert, _data, _reply, 0);
                    _reply.readException();
                    // A null string from the core comes back as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCoreState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCoreState, _data, _reply, 0);
                    _reply.readException();
                    // The int is read right after the header, in the place where the stub wrote
                    // it.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateMySetting(jd.cdyjy.jimcore.core.push.IPCWrappedData setting) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A 1 flag announces a setting body and a 0 says none follows; the stub reads
                    // the flag first to tell the two apart.
                    if ((setting != null)) {
                        _data.writeInt(1);
                        // Flags 0 ask writeToParcel for a plain write of the setting's fields
                        // after the flag.
                        setting.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateMySetting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getErpDetailInfo(java.lang.String erp, boolean showToast, java.lang.String doubleMsgId, boolean openSession, boolean fromSms) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order erp, showToast, doubleMsgId, openSession, fromSms must match the
                    // reads in the getErpDetailInfo case, each boolean as 1 or 0.
                    _data.writeString(erp);
                    _data.writeInt(((showToast) ? (1) : (0)));
                    _data.writeString(doubleMsgId);
                    _data.writeInt(((openSession) ? (1) : (0)));
                    _data.writeInt(((fromSms) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_getErpDetailInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getErpDetailInfo2(java.util.List<java.lang.String> erps, boolean showToast, java.lang.String doubleMsgId, boolean openSession, boolean fromSms) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList writes the count and then each string, and the stub reads
                    // them back with createStringArrayList. The other arguments follow in the same
                    // order as getErpDetailInfo.
                    _data.writeStringList(erps);
                    _data.writeInt(((showToast) ? (1) : (0)));
                    _data.writeString(doubleMsgId);
                    _data.writeInt(((openSession) ? (1) : (0)));
                    _data.writeInt(((fromSms) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_getErpDetailInfo2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelNotification(int id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id goes as a plain int, the only argument.
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_cancelNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showMainUI(boolean show) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag goes as 1 for true and 0 for false.
                    _data.writeInt(((show) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_showMainUI, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openSessionDlg(java.lang.String userid, java.lang.String chattype) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // userid goes before chattype, the order in which the stub reads them. Either
                    // may be null.
                    _data.writeString(userid);
                    _data.writeString(chattype);
                    mRemote.transact(Stub.TRANSACTION_openSessionDlg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void copyDatabase() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With no arguments only the token is sent, and the caller still waits for the
                    // core to finish.
                    mRemote.transact(Stub.TRANSACTION_copyDatabase, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncDbCacheContactInfo(java.lang.String uid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // uid may be null; readString on the other side gives it back as null.
                    _data.writeString(uid);
                    mRemote.transact(Stub.TRANSACTION_syncDbCacheContactInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncDbCacheRecentContacts(java.lang.String uid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    mRemote.transact(Stub.TRANSACTION_syncDbCacheRecentContacts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateContactOpt(java.lang.String userid, boolean opt, int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userid);
                    // opt goes as 1 or 0, then type as an int, matching the stub's reads.
                    _data.writeInt(((opt) ? (1) : (0)));
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_updateContactOpt, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectErrorTime() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectErrorTime, _data, _reply, 0);
                    _reply.readException();
                    // The int is read before the reply is recycled and returned after finally.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in the order of the interface's methods. Both
         * processes must agree, so a method inserted in the middle shifts every later code.
         */
        static final int TRANSACTION_registerReceiverClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_syncTimeDiff = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getCert = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getCoreState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_updateMySetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getErpDetailInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getErpDetailInfo2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_cancelNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_showMainUI = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_openSessionDlg = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_copyDatabase = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_syncDbCacheContactInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_syncDbCacheRecentContacts = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_updateContactOpt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        /**
         * The last code is FIRST_CALL_TRANSACTION + 14. A method added after it takes the next
         * number without moving the others.
         */
        static final int TRANSACTION_getConnectErrorTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    /**
     * Every method throws RemoteException; a call through a Proxy gets it when the core's process
     * cannot be reached.
     */
    public void registerReceiverClient(jd.cdyjy.jimcore.core.push.AIDLClientReceiver client) throws android.os.RemoteException;

    public long syncTimeDiff() throws android.os.RemoteException;

    public java.lang.String getCert() throws android.os.RemoteException;

    /**
     * getCoreState, syncTimeDiff, getCert and getConnectErrorTime answer with a value in the
     * reply; the other methods send back only the header.
     */
    public int getCoreState() throws android.os.RemoteException;

    public void updateMySetting(jd.cdyjy.jimcore.core.push.IPCWrappedData setting) throws android.os.RemoteException;

    public void getErpDetailInfo(java.lang.String erp, boolean showToast, java.lang.String doubleMsgId, boolean openSession, boolean fromSms) throws android.os.RemoteException;

    public void getErpDetailInfo2(java.util.List<java.lang.String> erps, boolean showToast, java.lang.String doubleMsgId, boolean openSession, boolean fromSms) throws android.os.RemoteException;

    public void cancelNotification(int id) throws android.os.RemoteException;

    public void showMainUI(boolean show) throws android.os.RemoteException;

    public void openSessionDlg(java.lang.String userid, java.lang.String chattype) throws android.os.RemoteException;

    public void copyDatabase() throws android.os.RemoteException;

    public void syncDbCacheContactInfo(java.lang.String uid) throws android.os.RemoteException;

    public void syncDbCacheRecentContacts(java.lang.String uid) throws android.os.RemoteException;

    public void updateContactOpt(java.lang.String userid, boolean opt, int type) throws android.os.RemoteException;

    public int getConnectErrorTime() throws android.os.RemoteException;
}
