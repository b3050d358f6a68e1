package com.solbelia.gxxc.util;

/**
 * 路线的文本
 */
public class RouteText {

    // 公里单位
    public static final String kilometerUnit = "公里";

    // 米单位
    public static final String meterUnit = "米";

    // 步行
    public static final String walk = "步行";

    // 去往
    public static final String headTo = "去往";

    // 车站
    public static final String station = "车站";

    // 目的地
    public static final String destination = "目的地";

    // 出发地
    public static final String origin = "出发地";

    // 大约
    public static final String approximately = "大约";

    // 方向
    public static final String direction = "方向";

    // 上车
    public static final String boardBus = "上车";

    // 下车
    public static final String alightBus = "下车";

    // 站
    public static final String stop = "站";

    // 交叉路口
    public static final String intersection = "交叉路口";

    // 类别
    public static final String category = "类别";

    // 地址
    public static final String address = "地址";

    // 上一步
    public static final String previousStep = "上一步";

    // 下一步
    public static final String nextStep = "下一步";

    // 公交
    public static final String busRoute = "公交";

    // 乘车
    public static final String rideBus = "乘车";

    // 到达
    public static final String arrive = "到达";

}
