package ir.velvelin.mstudent.model.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Amounts are whole-number longs with zero defaults. fin_transaction starts empty, not null.
 */
public class App_Finance implements Serializable {
    public long fin_price = 0;
    public long fin_discount = 0;
    public long fin_pay = 0;
    public long fin_mustpay = 0;
    public String fin_firstname;
    public String fin_lastname;
    public String fin_student;

    public ArrayList<App_Finance_Item> fin_transaction = new ArrayList<>();

    /**
     * A non-static inner class. Each instance holds a reference to its enclosing App_Finance, which
     * is serialized with it.
     */
    public class App_Finance_Item implements Serializable {
        public String name;
        public long value;
        public String type;
        public String desc;
        public String date;
    }
}
