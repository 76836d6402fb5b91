/*
 * Resource file categories with the numeric type code of each. MsmeFiles has code 5 although it is
 * declared before OtherFiles, which has 4.
 */
package com.renviza.kddocs.service;

/**
 * 资源类型
 */
public enum FileType {
    RegistryFiles(0),
    ApproveFiles(1),
    CorpCardNoFiles(2),
    OperCardNoFiles(3),
    MsmeFiles(5),
    OtherFiles(4);

    private int code;

    FileType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
