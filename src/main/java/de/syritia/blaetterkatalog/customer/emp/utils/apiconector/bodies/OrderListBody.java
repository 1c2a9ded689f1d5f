/*
 * Holds a page and a page size, both as strings and both changeable through setters, with
 * equality, hashing and toString over the two values.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

public class OrderListBody {


   /**
    * Both values are kept as strings rather than numbers, so nothing here checks their range or
    * format; any text, including empty or null, is stored as given.
    */
   private String page;
    private String pageSize;

    public OrderListBody (String page, String pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        OrderListBody that = (OrderListBody) o;

        if (!Objects.equals(this.page, that.page)) return false;
        return Objects.equals(this.pageSize, that.pageSize);
    }

    public String getPage () {
        return this.page;
    }

    public String getPageSize () {
        return this.pageSize;
    }

    @Override
    public int hashCode () {
        // Hashes page and pageSize, the same two values equals compares, so equal instances give
        // equal hash codes.
        return Objects.hash(this.page, this.pageSize);
    }

    public void setPage (String page) {
        this.page = page;
    }

    public void setPageSize (String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("page", this.page);
        p.add("pageSize", this.pageSize);
        return p.toString();
    }


}
