package ralnero.ir.sibplus;

/**
 * onPrinterError takes an int code, not an EnPrinterStatus value.
 */
public interface IPosPrinterEvent {

    /**
     * 开始打印
     * */
    void onPrintStarted();

    /**
     * 防止纸张出错的故障
     *
     * @param error 错误码
     * */
    void onPrinterError(int error);

    /**
     * 打印结束
     * */
    void onPrintEnd();

}
