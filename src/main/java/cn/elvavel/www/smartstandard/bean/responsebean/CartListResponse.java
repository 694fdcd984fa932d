/*
 * Response for the shopping cart: getRecords yields Commodity items. Each item computes its total
 * cost once, at construction, and can be passed between Android components as a Parcelable.
 * isChecked and totalCost travel in the parcel alongside the other fields.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class CartListResponse extends ResponseBean {


    /**
     * stdno : 15877
     * stdid : QX/T 235-2010
     * stdcaption : 气象电子地图制作与应用规范
     * material : 1
     * price : 200
     * totalcost : 1600
     * no : 7
     * amount : 1
     */

    public List<Commodity> records;

    @Override
    public List<Commodity> getRecords() {
        return records;
    }

    public static class Commodity extends Entity implements Parcelable {

        public int no;
        public int stdno;
        public String stdid;
        public String stdcaption;
        public int material;//1:虚拟货币商品;2:实体商品;9:文本配套版
        public float price;
        public int amount;

        public boolean isChecked;//是否有勾选
        public float totalCost;//根据数量算出来的总价

        /**
         * totalCost is derived only here; later changes to price or amount leave it unchanged.
         */
        public Commodity(int no, int stdno, String stdid, String stdcaption, float price, int amount, int material) {
            this.no = no;
            this.stdno = stdno;
            this.stdid = stdid;
            this.stdcaption = stdcaption;
            this.price = price;
            this.amount = amount;
            this.material = material;
            // Physical books multiply by quantity: price 200 and amount 8 give 1600. Virtual goods
            // cost the price once, whatever the amount. Type 9, or any other value, leaves
            // totalCost at 0.
            switch (material){
                case TYPE_BOOK:
                    totalCost = price*amount;
                    break;
                case TYPE_VIRTUAL:
                    totalCost = price;
                    break;
            }
        }

        public static final int TYPE_VIRTUAL = 1;//虚拟货币商品
        public static final int TYPE_BOOK = 2;//实体书籍

        public static final int TYPE_BOOKANDCLAUSE = 9;//文本

        /**
         * Fields keep their Java defaults, so totalCost stays 0 until it is set.
         */
        public Commodity() {

        }

        /**
         * The field order here must match the Parcel constructor exactly. isChecked is stored as a
         * byte, 1 for true and 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.no);
            dest.writeInt(this.stdno);
            dest.writeString(this.stdid);
            dest.writeString(this.stdcaption);
            dest.writeInt(this.material);
            dest.writeFloat(this.price);
            dest.writeInt(this.amount);
            dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
            dest.writeFloat(this.totalCost);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them; any byte other than 0 restores
         * isChecked as true.
         */
        protected Commodity(Parcel in) {
            this.no = in.readInt();
            this.stdno = in.readInt();
            this.stdid = in.readString();
            this.stdcaption = in.readString();
            this.material = in.readInt();
            this.price = in.readFloat();
            this.amount = in.readInt();
            this.isChecked = in.readByte() != 0;
            this.totalCost = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild Commodity objects and arrays from a Parcel through the protected
         * constructor.
         */
        public static final Parcelable.Creator<Commodity> CREATOR = new Parcelable.Creator<Commodity>() {
            public Commodity createFromParcel(Parcel source) {
                return new Commodity(source);
            }

            public Commodity[] newArray(int size) {
                return new Commodity[size];
            }
        };

        @Override
        public String toString() {
            return "Commodity{" +
                    "no=" + no +
                    ", stdno=" + stdno +
                    ", stdid='" + stdid + '\'' +
                    ", stdcaption='" + stdcaption + '\'' +
                    ", material=" + material +
                    ", price=" + price +
                    ", amount=" + amount +
                    ", isChecked=" + isChecked +
                    ", totalCost=" + totalCost +
                    '}';
        }
    }
}
