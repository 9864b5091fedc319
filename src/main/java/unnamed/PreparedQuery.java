package unnamed;

/**
 * Prepared query created by the QueryBuilder.
 */
public abstract class PreparedQuery<T> extends BaseQuery<T> {
    public PreparedQuery(QueryBuilder<T, ?> queryBuilder ,  String sql ,  String[] argumentHolders ,  int uMethod
    ,  int limit) {
        super(queryBuilder,  sql,  argumentHolders);
    }
}
