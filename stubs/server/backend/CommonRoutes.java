// Backend stand-in for tests and local runs (not the real backend): the routes of the pickers' lists — regions, degrees, salaries, industries, majors, company types and sizes, statuses, occupations.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class CommonRoutes {

    CommonRoutes(BackendServer s, Store st) {
        // The region tree, province → city → district; the job city picker (JobReq) and the address
        // picker (ProvinceReq) both read data.proviences[].
        s.route("common/provincialregions.dox", req -> st.seedList("proviences", "provinces"));

        // The cities of one province, each with its districts (children never null).
        s.route("common/municipalregions.dox", req -> {
            JsonObject p = st.seedRow("provinces", "geoId", req.str("geoId"));
            if (p == null) {
                throw new Refusal(500, "没有该省份");
            }
            JsonArray cities = p.getAsJsonArray("children").deepCopy();
            for (JsonObject c : Store.list(cities)) {
                if (!c.has("children")) {
                    c.add("children", new JsonArray());
                }
            }
            JsonObject data = new JsonObject();
            data.add("cities", cities);
            return data;
        });
        // Degree levels {degreeId, code, name} and month salaries {salaryId, name, type}: the job
        // filters and the resume pickers read the same lists.
        s.route("common/degreelevels.dox", req -> st.seedList("degreeLevels", "degreeLevels"));
        s.route("common/monthsalaries.dox", req -> st.seedList("salaries", "salaries"));
        // The other lists are filled by the resume area.
    }
}
