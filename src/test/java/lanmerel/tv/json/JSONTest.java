/*
 * Plain JUnit checks of JSON. An object survives toJson then fromJson with its name, quantity and
 * float price, and a Map serialises to compact JSON. fromJson returns null, without throwing, for
 * null input, non-JSON text and a field of the wrong type.
 */
package lanmerel.tv.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanmerel.tv.pay.paypal.model.PayPalGoodsInfo;
import java.util.Map;
import org.junit.Test;

public class JSONTest {

    @Test
    public void roundTripKeepsTheFields() {
        PayPalGoodsInfo goods = new PayPalGoodsInfo();
        goods.setGoodsName("ticket");
        goods.setGoodsQuantity(2);
        goods.setGoodsUnitAmount(9.5f);
        PayPalGoodsInfo back = JSON.fromJson(JSON.toJson(goods), PayPalGoodsInfo.class);
        assertEquals("ticket", back.getGoodsName());
        assertEquals(2, back.getGoodsQuantity());
        // A delta of 0 demands the exact float; 9.5 is exact in binary, so the round trip can keep
        // it bit for bit.
        assertEquals(9.5f, back.getGoodsUnitAmount(), 0f);
        assertEquals("{\"a\":\"b\"}", JSON.toJson(Map.of("a", "b")));
    }

    @Test
    public void badInputGivesNull() {
        assertNull(JSON.fromJson(null, PayPalGoodsInfo.class));
        assertNull(JSON.fromJson("<html>502</html>", PayPalGoodsInfo.class));
        // "many" cannot fill the numeric quantity, so the whole parse yields null rather than an
        // object with a default.
        assertNull(JSON.fromJson("{\"goodsQuantity\":\"many\"}", PayPalGoodsInfo.class));
    }
}
