/*
 * Plain row object that greenDAO maps to the TRANSLATED_DATA table. TranslatedDataDao reads rows
 * into it through the five-argument constructor in column order, writes it back through the
 * getters, and sets the id after an insert.
 */
package com.galrivia.translatecnen.Entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One saved translation. The flags are the languages: 1 for Chinese and 2 for Indonesian.
 */
@Entity
public class TranslatedData {
    /**
     * Null until the row is inserted. The DAO then stores the new row id here, and a null id lets
     * SQLite assign the next one.
     */
    @Id(autoincrement = true)
    private Long id;
    private int sourceFlag;
    /**
     * May be null. It is then stored as SQL NULL and read back as null.
     */
    private String sourceText;
    private int targetFlag;
    private String targetText;

    public TranslatedData(Long id, int sourceFlag, String sourceText, int targetFlag, String targetText) {
        this.id = id;
        this.sourceFlag = sourceFlag;
        this.sourceText = sourceText;
        this.targetFlag = targetFlag;
        this.targetText = targetText;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSourceFlag() {
        return this.sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public int getTargetFlag() {
        return this.targetFlag;
    }

    public void setTargetFlag(int targetFlag) {
        this.targetFlag = targetFlag;
    }

    public String getTargetText() {
        return this.targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }
}
