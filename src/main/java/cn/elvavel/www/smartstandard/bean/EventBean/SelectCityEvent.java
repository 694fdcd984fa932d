/*
 * Carries a city name and a city number, both set together by the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class SelectCityEvent {

    public SelectCityEvent(String cityName, int cityNo) {
        this.cityName = cityName;
        this.cityNo = cityNo;
    }

    public String cityName;

    public int cityNo;
}
