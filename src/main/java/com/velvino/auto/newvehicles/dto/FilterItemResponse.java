/*
 * Gson and Parcelable model for a filter menu. The response holds a list of FilterMenuData
 * entries, one per filter. Each entry carries its key, title, type, child flag, link and param,
 * plus a list of SubData options. Options carry price or min/max/step bounds and nested Model
 * choices. Next to the parsed fields, each level keeps selection state: a count per entry; checked
 * state, chosen bounds and chosen models per option; a flag per model. Every Parcelable here
 * writes and reads its fields in one fixed order, so a menu can be placed in a Parcel and rebuilt
 * with its selections intact. The outer object also holds three lists, for fuel, body and
 * transmission, each reached through a getter and setter.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class FilterItemResponse extends BaseResponse {


    /**
     * These three lists start empty rather than null. The getters return a usable list until a
     * setter replaces it, and a setter given null makes the getter return null.
     */
    private ArrayList<String>mFuelList = new ArrayList<>();
    private ArrayList<Response.FilterMenuData.SubData>mBodyList=new ArrayList<>();
    private ArrayList<Response.FilterMenuData.SubData> mTransmissionList = new ArrayList<>();

    public ArrayList<Response.FilterMenuData.SubData> getBodyList() {
        return mBodyList;
    }

    public void setBodyList(ArrayList<Response.FilterMenuData.SubData> mBodyList) {
        this.mBodyList = mBodyList;
    }

    public ArrayList<Response.FilterMenuData.SubData> getTransmissionList() {
        return mTransmissionList;
    }

    public void setTransmissionList(ArrayList<Response.FilterMenuData.SubData> mTransmissionList) {
        this.mTransmissionList = mTransmissionList;
    }

    public ArrayList<String> getFuelList() {
        return mFuelList;
    }

    public void setFuelList(ArrayList<String> mFuelList) {
        this.mFuelList = mFuelList;
    }

    /**
     * Parsed from the JSON key response. Its data list is the menu, one FilterMenuData per filter.
     */
    @SerializedName("response")
    public Response mResponse;


    public static class Response {

        @SerializedName("data")
        public ArrayList<FilterMenuData> mFilterMenuList;

        /**
         * One filter entry. The parsed strings sit beside selectedFilterCount, which carries no
         * serialized name, and the option list under the key data.
         */
        public static class FilterMenuData implements Parcelable {
            @SerializedName("key")
            public String key;
            @SerializedName("title")
            public String title;
            @SerializedName("type")
            public String type;
            @SerializedName("has_child")
            public String hasChild;
            @SerializedName("url")
            public String url;
            @SerializedName("param")
            public String param;

            /**
             * Not bound to a serialized name. It travels through the Parcel as the second value,
             * right after key.
             */
            public int selectedFilterCount = 0;

            @SerializedName("data")
            public ArrayList<SubData> mSubDataList;

            /**
             * Reads must follow the exact order writeToParcel uses: key, count, title, type, child
             * flag, url, param, then the option list. Moving one read shifts every later value
             * into the wrong field. createTypedArrayList gives null when a null list was written.
             */
            protected FilterMenuData(Parcel in) {
                key = in.readString();
                selectedFilterCount = in.readInt();
                title = in.readString();
                type = in.readString();
                hasChild = in.readString();
                url = in.readString();
                param = in.readString();
                mSubDataList = in.createTypedArrayList(SubData.CREATOR);
            }

            /**
             * The order here is the contract the Parcel constructor depends on. Add any new field
             * to both methods at the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(key);
                dest.writeInt(selectedFilterCount);
                dest.writeString(title);
                dest.writeString(type);
                dest.writeString(hasChild);
                dest.writeString(url);
                dest.writeString(param);
                dest.writeTypedList(mSubDataList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Required by Parcelable so the platform can rebuild entries, and arrays of them, from
             * a Parcel.
             */
            public static final Creator<FilterMenuData> CREATOR = new Creator<FilterMenuData>() {
                @Override
                public FilterMenuData createFromParcel(Parcel in) {
                    return new FilterMenuData(in);
                }

                @Override
                public FilterMenuData[] newArray(int size) {
                    return new FilterMenuData[size];
                }
            };

            /**
             * One selectable option in a filter. It holds an id and name, float price bounds,
             * string min/max/step bounds and a model list, all from the JSON. It also holds
             * selection state with no serialized names: checked, chosen min and max, and the
             * chosen model ids with an all-models flag.
             */
            public static class SubData implements Parcelable {
                @SerializedName("id")
                public String id;
                @SerializedName("name")
                public String name;
                @SerializedName("min_price")
                public float min_price;
                @SerializedName("max_price")
                public float max_price;
                @SerializedName("min")
                public String min;
                /**
                 * null means no bound has been chosen yet. The no-arg constructor and the Parcel
                 * path both keep that meaning.
                 */
                public String selectedMin = null;
                public String selectedMax = null;

                /**
                 * The initializer says true, but the no-arg constructor sets it to false, because
                 * constructor bodies run after field initializers. Only the Parcel path can
                 * restore true, when the written byte is nonzero.
                 */
                public boolean isAllModelsSelected = true;

                /**
                 * Holds model ids as strings, separate from the Model list. The Parcel constructor
                 * replaces it with the list that was written, which can be null.
                 */
                public ArrayList<String> selectedModelsList = new ArrayList<>();

                @SerializedName("max")
                public String max;
                @SerializedName("step")
                public String step;
                public boolean isChecked = false;

                @SerializedName("model")
                public ArrayList<Model> model;

                /**
                 * Resets the selection state to a fresh start: no models chosen, an empty
                 * chosen-model list, and no min or max.
                 */
                public SubData() {
                    isAllModelsSelected = false;
                    selectedModelsList = new ArrayList<>();
                    selectedMin = null;
                    selectedMax = null;
                }

                public String getSelectedMax() {
                    return selectedMax;
                }

                public void setSelectedMax(String selectedMax) {
                    this.selectedMax = selectedMax;
                }

                public String getSelectedMin() {
                    return selectedMin;
                }

                public void setSelectedMin(String selectedMin) {
                    this.selectedMin = selectedMin;
                }

                /**
                 * getSelected and setSelected read and write isChecked, so the checked state has
                 * two names.
                 */
                public boolean getSelected() {
                    return isChecked;
                }

                public void setSelected(boolean isSelected) {
                    this.isChecked = isSelected;
                }


                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * One model choice inside an option. id and name come from the JSON under the keys
                 * id and name, and isSelected records whether the model is picked.
                 */
                public static class Model implements Parcelable {

                    @SerializedName("id")
                    public String idModel;
                    @SerializedName("name")
                    public String nameModel;
                    public boolean isSelected;

                    /**
                     * Builds a model directly with a given selection state, without parsing or a
                     * Parcel.
                     */
                    public Model(String idModel, String nameModel, boolean isSelected) {

                        this.idModel = idModel;
                        this.nameModel = nameModel;
                        this.isSelected = isSelected;
                    }


                    /**
                     * Reads id and name, then one byte for the flag. Any nonzero byte means
                     * selected, so the 1 written by writeToParcel reads back as true.
                     */
                    protected Model(Parcel in) {
                        idModel = in.readString();
                        nameModel = in.readString();
                        isSelected = in.readByte() != 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(idModel);
                        dest.writeString(nameModel);
                        dest.writeByte((byte) (isSelected ? 1 : 0));
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    public static final Creator<Model> CREATOR = new Creator<Model>() {
                        @Override
                        public Model createFromParcel(Parcel in) {
                            return new Model(in);
                        }

                        @Override
                        public Model[] newArray(int size) {
                            return new Model[size];
                        }
                    };
                }

                /**
                 * Follows writeToParcel exactly: id, name, both floats, min, chosen min and max,
                 * the all-models byte, the id list, the model list, max, step, then the checked
                 * byte. Field declaration order does not matter; only this sequence must match.
                 */
                protected SubData(Parcel in) {
                    id = in.readString();
                    name = in.readString();
                    min_price = in.readFloat();
                    max_price = in.readFloat();
                    min = in.readString();
                    selectedMin = in.readString();
                    selectedMax = in.readString();
                    // Booleans travel as one byte each: 1 for true, 0 for false. For example,
                    // isChecked true writes 1, and reading 1 gives back true.
                    isAllModelsSelected = in.readByte() != 0;
                    selectedModelsList = in.createStringArrayList();
                    model = in.createTypedArrayList(Model.CREATOR);
                    max = in.readString();
                    step = in.readString();
                    isChecked = in.readByte() != 0;
                }

                /**
                 * Any field added to SubData must be written here and read in the Parcel
                 * constructor at the same position. Otherwise every later read is misaligned.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(name);
                    dest.writeFloat(min_price);
                    dest.writeFloat(max_price);
                    dest.writeString(min);
                    dest.writeString(selectedMin);
                    dest.writeString(selectedMax);
                    dest.writeByte((byte) (isAllModelsSelected ? 1 : 0));
                    // Written as a plain string list. createStringArrayList in the Parcel
                    // constructor is the matching read.
                    dest.writeStringList(selectedModelsList);
                    dest.writeTypedList(model);
                    dest.writeString(max);
                    dest.writeString(step);
                    dest.writeByte((byte) (isChecked ? 1 : 0));
                }

                /**
                 * Lets Parcel code rebuild options, including the typed lists inside
                 * FilterMenuData.
                 */
                public static final Creator<SubData> CREATOR = new Creator<SubData>() {
                    @Override
                    public SubData createFromParcel(Parcel in) {
                        return new SubData(in);
                    }

                    @Override
                    public SubData[] newArray(int size) {
                        return new SubData[size];
                    }
                };


            }

        }
    }
}
