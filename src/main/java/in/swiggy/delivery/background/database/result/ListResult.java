/*
 * Carries either a list of records or an int status code through ApiResourceImpl;
 * DatabaseRepository posts 1 while loading and 3 on failure.
 */
package in.swiggy.delivery.background.database.result;

import in.swiggy.delivery.background.database.entity.Identifiable;
import in.swiggy.delivery.h.c.ApiResourceImpl;

import java.util.List;

public class ListResult<T extends Identifiable> extends ApiResourceImpl<List<T>> {

    public ListResult(List<T> data) {
        super(data);
    }

    public ListResult(int error) {
        super(error);
    }

}
