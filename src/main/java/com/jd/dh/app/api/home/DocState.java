package com.jd.dh.app.api.home;

/**
 * The doctor's certification state: qualification, online practice and inquiry service, each NOT
 * (not submitted), ING (auditing), DONE or FAILED. index is 16 * qualification + 4 * practice +
 * service with NOT 0, ING 1, DONE 2, FAILED 3 (DocStateHelper.STATE_*), so the states of one
 * qualification step are neighbours and "qualification passed" is DONE_NOT_NOT..DONE_FAILED_FAILED.
 */
public enum DocState {
    UNKOWN(-1),
    NOT_NOT_NOT(0),
    NOT_NOT_ING(1),
    NOT_NOT_DONE(2),
    NOT_NOT_FAILED(3),
    NOT_ING_NOT(4),
    NOT_ING_ING(5),
    NOT_ING_DONE(6),
    NOT_ING_FAILED(7),
    NOT_DONE_NOT(8),
    NOT_DONE_ING(9),
    NOT_DONE_DONE(10),
    NOT_DONE_FAILED(11),
    NOT_FAILED_NOT(12),
    NOT_FAILED_ING(13),
    NOT_FAILED_DONE(14),
    NOT_FAILED_FAILED(15),
    ING_NOT_NOT(16),
    ING_NOT_ING(17),
    ING_NOT_DONE(18),
    ING_NOT_FAILED(19),
    ING_ING_NOT(20),
    ING_ING_ING(21),
    ING_ING_DONE(22),
    ING_ING_FAILED(23),
    ING_DONE_NOT(24),
    ING_DONE_ING(25),
    ING_DONE_DONE(26),
    ING_DONE_FAILED(27),
    ING_FAILED_NOT(28),
    ING_FAILED_ING(29),
    ING_FAILED_DONE(30),
    ING_FAILED_FAILED(31),
    DONE_NOT_NOT(32),
    DONE_NOT_ING(33),
    DONE_NOT_DONE(34),
    DONE_NOT_FAILED(35),
    DONE_ING_NOT(36),
    DONE_ING_ING(37),
    DONE_ING_DONE(38),
    DONE_ING_FAILED(39),
    DONE_DONE_NOT(40),
    DONE_DONE_ING(41),
    DONE_DONE_DONE(42),
    DONE_DONE_FAILED(43),
    DONE_FAILED_NOT(44),
    DONE_FAILED_ING(45),
    DONE_FAILED_DONE(46),
    DONE_FAILED_FAILED(47),
    FAILED_NOT_NOT(48),
    FAILED_NOT_ING(49),
    FAILED_NOT_DONE(50),
    FAILED_NOT_FAILED(51),
    FAILED_ING_NOT(52),
    FAILED_ING_ING(53),
    FAILED_ING_DONE(54),
    FAILED_ING_FAILED(55),
    FAILED_DONE_NOT(56),
    FAILED_DONE_ING(57),
    FAILED_DONE_DONE(58),
    FAILED_DONE_FAILED(59),
    FAILED_FAILED_NOT(60),
    FAILED_FAILED_ING(61),
    FAILED_FAILED_DONE(62),
    FAILED_FAILED_FAILED(63);

    public final int index;

    DocState(int index) {
        this.index = index;
    }
}
