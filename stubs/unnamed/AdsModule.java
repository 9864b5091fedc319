// Stands in for the Google Mobile Ads module unnamed/AdsStub is built from (type only: no ad fill here).
package unnamed;

public class AdsModule {
}
