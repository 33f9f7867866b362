/*
 * Holds the robot list reply, where each robot has an id, a name and a skill value. skill is a
 * String, so using it as a number needs parsing and must allow for null.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Robots to play a quiz against; skill is 0-100.
 */
public class RobotModel {
    private String status;
    private ArrayList<ResultRobot> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultRobot> getResult() {
        return result;
    }

    public static class ResultRobot {
        private String id;
        private String name;
        private String skill;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSkill() {
            return skill;
        }
    }
}
