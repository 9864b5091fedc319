/*
 * A query built from QueryBuilder: createQuery hands the builder's dao, sql and a clone of
 * initialValues to the BaseQuery constructor, so each query gets its own values array.
 */
package unnamed;

public class Query<T> extends BaseQuery<T> {

	public static final class QueryBuilder<T2> extends BaseQueryData {

		
		public QueryBuilder(EntityDao dao, String entityclass, String[] links, Object matter){
			super(dao, entityclass, links);
		}
		
		@Override
		public BaseQuery createQuery(){
			return new Query<>(this, dao, sql, (String[]) initialValues.clone(), null);
		}
	}
	
	
	
	public Query(QueryBuilder builder, EntityDao _c_builder, String _builder, String[] stat, Object obj) {
		super(_c_builder, _builder, stat);
	}

	
}
