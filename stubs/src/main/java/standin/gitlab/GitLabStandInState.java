/*
 * Stand-in for the GitLab server, which cannot be had here: what the stand-in keeps (users and their
 * passwords, OAuth tokens, groups, projects, members, merge requests), held as gitlab4j's own model
 * classes and saved to <data>/state.json after each change. The repositories themselves are bare
 * git repositories <data>/repos/<group path>/<project path>.git.
 */
package standin.gitlab;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.gitlab4j.api.models.Group;
import org.gitlab4j.api.models.Member;
import org.gitlab4j.api.models.MergeRequest;
import org.gitlab4j.api.models.Project;
import org.gitlab4j.api.models.User;
import org.gitlab4j.api.utils.JacksonJson;

import com.fasterxml.jackson.databind.ObjectMapper;

public class GitLabStandInState {

    public int lastUserId;

    public int lastGroupId;

    public int lastProjectId;

    public List<User> users = new ArrayList<>();

    public List<Group> groups = new ArrayList<>();

    public List<Project> projects = new ArrayList<>();

    /** "groups/<id>" or "projects/<id>" -> members */
    public Map<String, List<Member>> members = new LinkedHashMap<>();

    /** project id -> merge requests */
    public Map<String, List<MergeRequest>> mergeRequests = new LinkedHashMap<>();

    /** user name (lower case) -> password given at creation */
    public Map<String, String> passwords = new LinkedHashMap<>();

    /** OAuth access token -> user id */
    public Map<String, Integer> tokens = new LinkedHashMap<>();

    static final ObjectMapper MAPPER = new JacksonJson().getObjectMapper();

    static GitLabStandInState load(File file) throws IOException {
        return file.isFile() ? MAPPER.readValue(file, GitLabStandInState.class) : new GitLabStandInState();
    }

    void save(File file) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        MAPPER.writerWithDefaultPrettyPrinter().writeValue(tmp, this);
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
    }

    User user(Integer id) {
        return users.stream().filter(u -> u.getId().equals(id)).findFirst().orElse(null);
    }

    User userByName(String username) {
        return users.stream().filter(u -> u.getUsername().equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    /** 按编号或完整路径（大小写不敏感）查组 */
    Group group(String idOrPath) {
        return groups.stream().filter(g -> idOrPath.matches("\\d+") ? g.getId().toString().equals(idOrPath)
                : g.getFullPath().equalsIgnoreCase(idOrPath)).findFirst().orElse(null);
    }

    /** 按编号或 组路径/项目路径 查项目 */
    Project project(String idOrPath) {
        return projects.stream().filter(p -> idOrPath.matches("\\d+") ? p.getId().toString().equals(idOrPath)
                : p.getPathWithNamespace().equalsIgnoreCase(idOrPath)).findFirst().orElse(null);
    }

    List<Member> members(String key) {
        return members.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
