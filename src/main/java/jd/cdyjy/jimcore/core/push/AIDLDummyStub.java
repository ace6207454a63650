/*
 * Written by hand in the form the aidl tool generates, from:
 * interface AIDLDummyStub { void basicTypes(int anInt); }
 */
package jd.cdyjy.jimcore.core.push;

/** The binder of the screens' MessageReceiverService, which offers nothing. */
public interface AIDLDummyStub extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements jd.cdyjy.jimcore.core.push.AIDLDummyStub {
        /**
         * Every call through a Proxy sends DESCRIPTOR as its token, and the stub checks it, so
         * both processes must use this same string.
         */
        private static final java.lang.String DESCRIPTOR = "jd.cdyjy.jimcore.core.push.AIDLDummyStub";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Filing this object under DESCRIPTOR lets queryLocalInterface return it within its
            // own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an jd.cdyjy.jimcore.core.push.AIDLDummyStub interface,
         * generating a proxy if needed.
         */
        public static jd.cdyjy.jimcore.core.push.AIDLDummyStub asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a binder from another process this returns null, and a Proxy is built around it
            // instead.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof jd.cdyjy.jimcore.core.push.AIDLDummyStub))) {
                return ((jd.cdyjy.jimcore.core.push.AIDLDummyStub) iin);
            }
            return new jd.cdyjy.jimcore.core.push.AIDLDummyStub.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // The single int argument is read in the order the Proxy wrote it, after
                // enforceInterface has checked the token.
                case TRANSACTION_basicTypes: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.basicTypes(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above go to Binder's own handling, which returns false for
            // unknown codes.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements jd.cdyjy.jimcore.core.push.AIDLDummyStub {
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
            public void basicTypes(int anInt) throws android.os.RemoteException {
                // The parcels are pooled, so finally recycles both even when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    // Flags 0 make the call wait for the other process to answer. readException
                    // then throws any exception reported there.
                    mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This is the only call code, the first one after FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void basicTypes(int anInt) throws android.os.RemoteException;
}
