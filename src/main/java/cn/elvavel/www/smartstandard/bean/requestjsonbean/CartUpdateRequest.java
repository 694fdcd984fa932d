/*
 * Request with command cart_changemore whose carts list holds one entry per item, each with a
 * number and an amount.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.ArrayList;
import java.util.List;

public class CartUpdateRequest extends RequestBean {

    public CartUpdateRequest() {
        super("cart_changemore");
        // Created empty rather than null, so entries can be added straight after construction.
        this.carts = new ArrayList<>();
    }

    public List<Carts> carts;

    public static class Carts extends Entity {

        /**
         * Leaves no and amount at 0.
         */
        public Carts() {

        }

        /**
         * topicalno is stored in the no field.
         */
        public Carts(int topicalno, int amount) {
            this.no = topicalno;
            this.amount = amount;
        }

        public int no;

        public int amount;

    }
}
