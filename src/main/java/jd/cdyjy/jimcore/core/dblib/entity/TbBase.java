package jd.cdyjy.jimcore.core.dblib.entity;

import java.io.Serializable;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;

/**
 * Base of every table entity: the row id, an auto-increment primary key (0 until saved).
 */
public class TbBase implements Serializable {
    @Column(column = "id")
    public long id;
}
