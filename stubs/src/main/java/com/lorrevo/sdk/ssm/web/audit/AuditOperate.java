/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): marks a service method whose calls
 * the audit log records (what was done, to which business key and name). No job here needs the
 * audit log itself, so nothing reads the annotation.
 */
package com.lorrevo.sdk.ssm.web.audit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AuditOperate {

    Action action();

    String auditType() default "";

    /** 业务主键，可用 ${args[0].xxx} 引用参数 */
    String bizKey() default "";

    String bizName() default "";

    String text() default "";

    enum Action {
        Add("新增"), Update("修改"), Delete("删除");

        private final String name;

        Action(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
