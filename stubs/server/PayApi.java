// Stand-in school server: pay orders (VIP, gift, shop, study, points). It stores each order, unpaid,
// and answers with the order string for the chosen way to pay; it holds no merchant key, so the
// strings are unsigned and no order is ever paid here.
package server;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class PayApi {
    private static final Gson GSON = new Gson();
    static final List<String> PAY_FOR = Arrays.asList("VIP", "GIFT", "SHOPPING", "STUDY", "JIFEN", "REDPACKET");

    static void register() {
        route("/isshop/phone/createOrder.json", PayApi::createOrder);
    }

    /** A refused order gets no reply (404): the app shows its failure toast. */
    private static Object createOrder(SchoolServer.Req req) throws Exception {
        String money = req.param("money"), payType = req.param("paytype"), payFor = req.param("payfor");
        if (LoginApi.userOf(req.param("sl_id"), req.param("userid")) == null || money == null
                || !money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0
                || !PAY_FOR.contains(payFor) || !("ali".equals(payType) || "wx".equals(payType))) {
            return null;
        }
        String tradeNo;
        synchronized (PayApi.class) {
            tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", table("orders").size() + 1);
            table("orders").add(map("tradeno", tradeNo, "payname", req.param("payname"), "appname", req.param("appname"),
                    "sl_id", req.param("sl_id"), "userid", req.param("userid"), "money", money, "paytype", payType,
                    "payfor", payFor, "attach", req.param("attach"), "version", req.param("version"), "status", "unpaid"));
        }
        String result;
        if ("ali".equals(payType)) {
            String biz = GSON.toJson(map("out_trade_no", tradeNo, "total_amount", money,
                    "subject", req.param("payname"), "product_code", "QUICK_MSECURITY_PAY", "passback_params", payFor));
            result = "app_id=&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8")
                    + "&version=1.0";
        } else {
            result = GSON.toJson(map("appid", "", "partnerid", "", "prepayid", "wx" + tradeNo,
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", ""));
        }
        return map("result", result, "attach", GSON.toJson(map("tradeno", tradeNo)));
    }
}
