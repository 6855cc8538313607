/*
 * Writes cached API responses into eight Room cache tables through one insertion adapter class.
 * The kind given at construction fixes both the SQL that createQuery returns and the entity type
 * that bind casts each value to. So one instance writes one table only and must be handed that
 * table's entity; any other type fails with a ClassCastException. Each statement uses INSERT OR
 * REPLACE, so a row that conflicts with an existing one replaces it instead of failing.
 */
package database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entities.AllCategoryEntity;
import entities.AllCourseEntity;
import entities.CategoryEntity;
import entities.ItemEntity;
import entities.MyCategoryEntity;
import entities.ProductEntity;
import entities.PurchasableEntity;
import entities.TopicEntity;

/**
 * Room insertion adapters of the cache DAOs merged into one class; kind selects the table.
 * Kind 15: topics_cache. Kind 7: all_category_cache, 8: category_by_class_cache, 9: course_cache,
 * 10: item_cache, 11: my_category_cache, 12: my_course_cache, 13: purchasbles_cache.
 */
public final class EntityWriter extends EntityInsertionAdapter<Object> {
    /**
     * Fixed per instance. 7 to 13 each choose their table, and every other value, 15 included,
     * falls through to topics_cache in both switches.
     */
    public final int kind;
    public final Object owner;

    public EntityWriter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Room calls this to compile the statement. The placeholder order here must match the indices
     * that bind uses for the same kind, or values land in the wrong columns.
     */
    @Override
    public final String createQuery() {
        switch (kind) {
            case 7:
                return "INSERT OR REPLACE INTO `all_category_cache` (`url`,`jsonResponse`,`etag`) VALUES (?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `category_by_class_cache` (`url`,`grade`,`jsonResponse`,`etag`) VALUES (?,?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `course_cache` (`url`,`jsonResponse`,`etag`) VALUES (?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `item_cache` (`topicId`,`url`,`jsonResponse`,`etag`) VALUES (?,?,?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `my_category_cache` (`url`,`jsonResponse`,`etag`) VALUES (?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `my_course_cache` (`url`,`jsonResponse`,`etag`) VALUES (?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `purchasbles_cache` (`product_id`,`url`,`jsonResponse`,`etag`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `topics_cache` (`courseId`,`url`,`jsonResponse`,`etag`) VALUES (?,?,?,?)";
        }
    }

    /**
     * Called once per entity Room inserts, with 1-based indices. The integer columns (grade,
     * topicId, productId, courseId) are bound as longs, and every text column goes through
     * bindText.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        switch (kind) {
            case 7: {
                AllCategoryEntity entity = (AllCategoryEntity) value;
                bindText(statement, 1, entity.url);
                bindText(statement, 2, entity.jsonResponse);
                bindText(statement, 3, entity.etag);
                return;
            }
            case 8: {
                CategoryEntity entity = (CategoryEntity) value;
                bindText(statement, 1, entity.url);
                // Here the integer sits second, after url, unlike the id-first tables. For
                // example, grade 5 with url u binds (u, 5, jsonResponse, etag).
                statement.bindLong(2, entity.grade);
                bindText(statement, 3, entity.jsonResponse);
                bindText(statement, 4, entity.etag);
                return;
            }
            case 9: {
                AllCourseEntity entity = (AllCourseEntity) value;
                bindText(statement, 1, entity.url);
                bindText(statement, 2, entity.jsonResponse);
                bindText(statement, 3, entity.etag);
                return;
            }
            case 10: {
                ItemEntity entity = (ItemEntity) value;
                statement.bindLong(1, entity.topicId);
                bindText(statement, 2, entity.url);
                bindText(statement, 3, entity.jsonResponse);
                bindText(statement, 4, entity.etag);
                return;
            }
            case 11: {
                MyCategoryEntity entity = (MyCategoryEntity) value;
                bindText(statement, 1, entity.url);
                bindText(statement, 2, entity.jsonResponse);
                bindText(statement, 3, entity.etag);
                return;
            }
            case 12: {
                ProductEntity entity = (ProductEntity) value;
                bindText(statement, 1, entity.url);
                bindText(statement, 2, entity.jsonResponse);
                bindText(statement, 3, entity.etag);
                return;
            }
            case 13: {
                PurchasableEntity entity = (PurchasableEntity) value;
                statement.bindLong(1, entity.productId);
                bindText(statement, 2, entity.url);
                bindText(statement, 3, entity.jsonResponse);
                bindText(statement, 4, entity.etag);
                return;
            }
            // Kind 15 and any unlisted kind land here and must be given a TopicEntity.
            default: {
                TopicEntity entity = (TopicEntity) value;
                statement.bindLong(1, entity.courseId);
                bindText(statement, 2, entity.url);
                bindText(statement, 3, entity.jsonResponse);
                bindText(statement, 4, entity.etag);
                return;
            }
        }
    }

    /**
     * A null text is written as SQL NULL instead of being passed to bindString, so a missing url,
     * JSON or ETag still inserts.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String text) {
        if (text == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, text);
        }
    }
}
