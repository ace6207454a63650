package com.jd.stat.security;

/**
 * Plain stand-in for the security SDK's TrackBaseData (not served): the identity fields the app
 * hands to SecurityInit, built by TrackBaseDataBuilder. Nothing is sent anywhere.
 */
public final class TrackBaseData {

    final String partner;
    final String deviceCode;
    final String subunionId;
    final String unionId;
    final String pin;
    final boolean useRemoteConfig;

    private TrackBaseData(TrackBaseDataBuilder builder) {
        partner = builder.partner;
        deviceCode = builder.deviceCode;
        subunionId = builder.subunionId;
        unionId = builder.unionId;
        pin = builder.pin;
        useRemoteConfig = builder.useRemoteConfig;
    }

    public static final class TrackBaseDataBuilder {
        private String partner;
        private String deviceCode;
        private String subunionId;
        private String unionId;
        private String pin;
        private boolean useRemoteConfig;

        public TrackBaseDataBuilder partner(String partner) {
            this.partner = partner;
            return this;
        }

        public TrackBaseDataBuilder deviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        public TrackBaseDataBuilder subunionId(String subunionId) {
            this.subunionId = subunionId;
            return this;
        }

        public TrackBaseDataBuilder unionId(String unionId) {
            this.unionId = unionId;
            return this;
        }

        public TrackBaseDataBuilder pin(String pin) {
            this.pin = pin;
            return this;
        }

        public TrackBaseDataBuilder useRemoteConfig(boolean useRemoteConfig) {
            this.useRemoteConfig = useRemoteConfig;
            return this;
        }

        public TrackBaseData build() {
            return new TrackBaseData(this);
        }
    }
}
