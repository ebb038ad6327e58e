/*
 * Wraps the my-sales listing response, in which the sale list sits one level down inside
 * JSONSalesWrapper. Both getters create an empty container on first call and keep it, so
 * getSales().getSale() can be chained and iterated without null checks.
 */
package com.zalnevan.api.domains.sales;

import com.zalnevan.sell.models.Sale;

import java.util.ArrayList;
import java.util.List;

public class GetMySalesResp {

    private JSONSalesWrapper sales; // getter will not return null

    public JSONSalesWrapper getSales() {
        if (sales == null) {
            sales = new JSONSalesWrapper();
        }
        return sales;
    }

    public void setSales(JSONSalesWrapper sales) {
        this.sales = sales;
    }

    public class JSONSalesWrapper {
        private List<Sale> sale; // getter will not return null

        public List<Sale> getSale() {
            if (sale == null) {
                sale = new ArrayList<>();
            }
            return sale;
        }
    }
}
