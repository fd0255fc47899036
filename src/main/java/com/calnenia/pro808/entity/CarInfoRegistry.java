/*
 * A singleton list of EntityMsg1008 records with append and lookup by car id, all under one shared
 * lock. getCars hands back the live list itself, so callers see later additions.
 */
package com.calnenia.pro808.entity;

import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CarInfoRegistry {
    private static List<EntityMsg1008> cars;
    private static CarInfoRegistry instance = new CarInfoRegistry();
    private static Object lock = new Object();
    private EntityMsg1008 found;

    private CarInfoRegistry() {
        cars = new ArrayList<>();
    }

    public static CarInfoRegistry getInstance(){
        return instance;
    }

    public void addCar(EntityMsg1008 carInfo){
        synchronized (lock){
            // There is no duplicate check, so one car id can be appended many times; findCar then
            // settles on the last one.
            cars.add(carInfo);

        }
    }

    public List<EntityMsg1008> getCars(){
        synchronized (lock){
            return cars;
        }
    }

    /**
     * The match is kept in a field and the last matching record wins; null when nothing matches.
     */
    public EntityMsg1008 findCar(int carId){
        synchronized (lock){
            LogUtils.logDebug("carInfoList:" + cars.size()
            );
            // Reset before each scan so a miss returns null and not the result of the previous
            // call.
            found = null;
            for(EntityMsg1008 carInfo:cars){
                if (carInfo.getCarId() == carId){
                    found = carInfo;
                }
            }
            return found;
        }
    }

}
