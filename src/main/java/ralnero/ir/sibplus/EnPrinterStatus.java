package ralnero.ir.sibplus;

/**
 * Inserting a constant shifts the ordinal() of every constant after it.
 */
public enum EnPrinterStatus {

    /**
     * 准备就绪
     */
    Ready,

    /**
     * 故障
     */
    Error,

    /**
     * 没纸
     */
    PaperError,

    /**
     * 设备未找到
     */
    NotFound,

    /**
     * 繁忙
     */
    Busy,


}
